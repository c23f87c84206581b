/*
 * Gson target for getTeamInfo replies; items holds a list of teamProfileObject parsed from the
 * reply's items array.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.teamProfileObject;

import java.util.ArrayList;

public class ResultModelTeamProfile {

    ArrayList<teamProfileObject> items;

    public ArrayList<teamProfileObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<teamProfileObject> items) {
        this.items = items;
    }
}
