/*
 * Gson target for getMyNotifications replies; items holds the notificationObject list and is null
 * when the field is absent.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.notificationObject;

import java.util.ArrayList;

public class ResultModelNotification {
    ArrayList<notificationObject> items;

    public ArrayList<notificationObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<notificationObject> items) {
        this.items = items;
    }
}
