/*
 * Gson target for getMatchInfo; same shape as ResultModelMatches, a matchObject list under items.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.matchObject;

import java.util.ArrayList;

public class ResultModelMatchesProfile {

    ArrayList<matchObject> items;

    public ArrayList<matchObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<matchObject> items) {
        this.items = items;
    }
}
