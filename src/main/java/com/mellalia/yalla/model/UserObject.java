/*
 * Read-only holder whose field names match the JSON keys Gson fills; id, username and points each
 * have a getter.
 */
package com.mellalia.yalla.model;

/**
 * A user of the ranking, filled by Gson from getAllUsers. points is a String
 * because it is shown with setText and passed as a String extra.
 */
public class UserObject {
    int id;
    String username;
    String points;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPoints() {
        return points;
    }
}
