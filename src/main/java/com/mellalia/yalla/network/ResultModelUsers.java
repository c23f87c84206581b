/*
 * Gson target for getAllUsers: items holds the UserObject entries for the requested page_num, and
 * pages_count the server's page count, 0 when the field is absent.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.UserObject;

import java.util.ArrayList;

public class ResultModelUsers {

    ArrayList<UserObject> items;
    int pages_count;

    public int getPages_count() {
        return pages_count;
    }

    public void setPages_count(int pages_count) {
        this.pages_count = pages_count;
    }

    public ArrayList<UserObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserObject> items) {
        this.items = items;
    }
}
