/*
 * Data holder for one match timeline event. Gson fills all six fields by their JSON names, while
 * the two-argument constructor builds an event locally.
 */
package com.mellalia.yalla.model;

/**
 * A timeline event of a match (its goals and comments). It keeps
 * Object's equals and hashCode, so every event is its own map key.
 */
public class TimelineObject {
    int id;
    int type;
    int team;
    String text;
    int time;
    String date_added;

    /**
     * Fields not set here keep Java defaults: id, team and time are 0, and date_added is null.
     */
    public TimelineObject(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTeam() {
        return team;
    }

    public String getText() {
        return text;
    }

    public int getTime() {
        return time;
    }

    public String getDate_added() {
        return date_added;
    }
}
