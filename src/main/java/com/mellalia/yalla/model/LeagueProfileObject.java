/*
 * Holds a league's dep_id, dep_name and dep_name_en with a list of recent matchObject entries;
 * each field has a plain getter and setter. The list is stored and returned by reference, so a
 * change made through getRecent_matches is seen by every holder of this object.
 */
package com.mellalia.yalla.model;

import java.util.ArrayList;

public class LeagueProfileObject {

    /**
     * These dep_* names are the same JSON keys that LeagueObject maps onto league_* fields through
     * SerializedName.
     */
    int dep_id;
    String dep_name;
    String dep_name_en;
    ArrayList<matchObject> recent_matches;

    public LeagueProfileObject(int dep_id, String dep_name, String dep_name_en, ArrayList<matchObject> recent_matches) {
        this.dep_id = dep_id;
        this.dep_name = dep_name;
        this.dep_name_en = dep_name_en;
        // The list passed in is kept as is and not copied, so null stays null.
        this.recent_matches = recent_matches;
    }

    public int getDep_id() {
        return dep_id;
    }

    public void setDep_id(int dep_id) {
        this.dep_id = dep_id;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public String getDep_name_en() {
        return dep_name_en;
    }

    public void setDep_name_en(String dep_name_en) {
        this.dep_name_en = dep_name_en;
    }

    public ArrayList<matchObject> getRecent_matches() {
        return recent_matches;
    }

    public void setRecent_matches(ArrayList<matchObject> recent_matches) {
        this.recent_matches = recent_matches;
    }
}
