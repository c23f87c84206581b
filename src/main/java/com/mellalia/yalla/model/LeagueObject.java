/*
 * Holds one league's id, its league_name and its league_name_en as a Realm-stored object. Gson
 * fills these fields from the JSON keys dep_id, dep_name and dep_name_en.
 */
package com.mellalia.yalla.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class LeagueObject extends RealmObject {

    /**
     * The JSON keys differ from the field names, so parsing depends on these annotated keys and
     * not on what the fields are called.
     */
    @SerializedName("dep_id")
    int league_id;
    @SerializedName("dep_name")
    String league_name;
    @SerializedName("dep_name_en")
    String league_name_en;

    public LeagueObject(int league_id, String league_name, String league_name_en) {
        this.league_id = league_id;
        this.league_name = league_name;
        this.league_name_en = league_name_en;
    }

    public String getLeague_name_en() {
        return league_name_en;
    }

    public void setLeague_name_en(String league_name_en) {
        this.league_name_en = league_name_en;
    }

    /**
     * Realm needs a public no-argument constructor to create managed instances, so this one has to
     * stay.
     */
    public LeagueObject() {
    }

    /**
     * This constructor leaves league_name_en null.
     */
    public LeagueObject(int league_id, String league_name) {
        this.league_id = league_id;
        this.league_name = league_name;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }
}
