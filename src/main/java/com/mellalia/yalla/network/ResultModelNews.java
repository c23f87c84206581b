/*
 * Gson target for getLatestNews and getItemNews replies; items holds the NewsObject list from the
 * reply.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.NewsObject;

import java.util.ArrayList;

public class ResultModelNews {
    ArrayList<NewsObject> items;

    public ArrayList<NewsObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<NewsObject> items) {
        this.items = items;
    }
}
