/*
 * Gson target for getUserPredictions: items holds the UserPointsObject entries for the requested
 * page_num, and pages_count the server's page count, 0 when the field is absent.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.UserPointsObject;

import java.util.ArrayList;

public class ResultModelUserPoints {

    ArrayList<UserPointsObject> items;
    int pages_count;

    public int getPages_count() {
        return pages_count;
    }

    public void setPages_count(int pages_count) {
        this.pages_count = pages_count;
    }

    public ArrayList<UserPointsObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserPointsObject> items) {
        this.items = items;
    }
}
