/*
 * Gson target for getTeams and getDeps when read as leagues; items holds the LeagueObject list
 * from the reply.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.LeagueObject;

import java.util.ArrayList;

public class ResultModelLeague {

    ArrayList<LeagueObject> items;

    public ArrayList<LeagueObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<LeagueObject> items) {
        this.items = items;
    }
}
