/*
 * Gson target for getDepInfo replies; items holds a list of LeagueProfileObject parsed from the
 * reply's items array.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.LeagueProfileObject;

import java.util.ArrayList;

public class ResultModelLeagueProfile {

    ArrayList<LeagueProfileObject> items;

    public ArrayList<LeagueProfileObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<LeagueProfileObject> items) {
        this.items = items;
    }
}
