/*
 * Gson target shared by getMatches, getMySubscribtions and saveNote; items holds the matchObject
 * list from the reply.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.matchObject;

import java.util.ArrayList;

public class ResultModelMatches {

    ArrayList<matchObject> items;

    public ArrayList<matchObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<matchObject> items) {
        this.items = items;
    }
}
