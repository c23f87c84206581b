/*
 * Gson target for getTeams and getWorldCupTeams replies: items holds the teamObject list and
 * pages_count a number, each left null or 0 when the JSON lacks it.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.teamObject;

import java.util.ArrayList;

public class ResultModelFavourite {

    ArrayList<teamObject> items;
int pages_count;

    public int getPages_count() {
        return pages_count;
    }

    public void setPages_count(int pages_count) {
        this.pages_count = pages_count;
    }

    public ArrayList<teamObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<teamObject> items) {
        this.items = items;
    }
}
