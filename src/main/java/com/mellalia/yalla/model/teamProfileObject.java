/*
 * Holds a team profile that repeats teamObject's id, names, logo and is_faved. It adds a country,
 * a coming_match_date string and a list of recent matchObject entries. It does not extend
 * teamObject and has no is_best field, so moving data between the two means copying it field by
 * field. With no constructor declared, ints start at 0 and the strings and list start null.
 */
package com.mellalia.yalla.model;

import java.util.ArrayList;

public class teamProfileObject {
    int team_id;
    String team_name;
    String team_name_en;
    String team_logo;
    String team_country;
    /**
     * An int flag, like teamObject.is_faved.
     */
    int is_faved;
    /**
     * Kept as a string as received; nothing here parses it or compares it with the matches' dates.
     */
    String coming_match_date;
    /**
     * getRecent_matches returns this same list, and setRecent_matches replaces it without copying,
     * so changes made through either are shared.
     */
    ArrayList<matchObject> recent_matches;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_name_en() {
        return team_name_en;
    }

    public void setTeam_name_en(String team_name_en) {
        this.team_name_en = team_name_en;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getTeam_country() {
        return team_country;
    }

    public void setTeam_country(String team_country) {
        this.team_country = team_country;
    }

    public int getIs_faved() {
        return is_faved;
    }

    public void setIs_faved(int is_faved) {
        this.is_faved = is_faved;
    }

    public String getComing_match_date() {
        return coming_match_date;
    }

    public void setComing_match_date(String coming_match_date) {
        this.coming_match_date = coming_match_date;
    }

    public ArrayList<matchObject> getRecent_matches() {
        return recent_matches;
    }

    public void setRecent_matches(ArrayList<matchObject> recent_matches) {
        this.recent_matches = recent_matches;
    }
}
