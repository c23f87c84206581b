/*
 * Holds one team's team_id, team_name, team_name_en, logo string and the two int flags is_faved
 * and is_best, with a getter and setter for each field. With no constructor declared, Java's
 * default one leaves the ints at 0 and the strings null.
 */
package com.mellalia.yalla.model;

public class teamObject {
    int team_id;
    String team_name;
    String team_name_en;
    String team_logo;
    /**
     * The flags are ints, not booleans, so callers must decide which values count as set.
     */
    int is_faved;
    int is_best;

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

    public int getIs_faved() {
        return is_faved;
    }

    public void setIs_faved(int is_faved) {
        this.is_faved = is_faved;
    }

    public int getIs_best() {
        return is_best;
    }

    public void setIs_best(int is_best) {
        this.is_best = is_best;
    }

}
