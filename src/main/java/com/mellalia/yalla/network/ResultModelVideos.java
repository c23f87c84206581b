/*
 * Gson target for getVideos replies for one live_id; items holds the VideoObject list from the
 * reply.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.VideoObject;

import java.util.ArrayList;

public class ResultModelVideos {

    ArrayList<VideoObject> items;

    public ArrayList<VideoObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<VideoObject> items) {
        this.items = items;
    }
}
