/*
 * Holds one user's prediction for a match: the predicted team_a and team_b strings, plus the
 * match's two teams, their logos, live_re1/live_re2 and a prediction_status string. Gson's
 * SerializedName fills the two logo fields from the JSON keys team_logo_a and team_logo_b; every
 * other field uses its own name as its key. The single constructor sets every field except the two
 * logos, so those stay null unless a setter or parsing fills them.
 */
package com.mellalia.yalla.model;

import com.google.gson.annotations.SerializedName;

public class UserPointsObject {
    int id;
    int live_id;
    String username;
    /**
     * team_a and team_b are strings, as in PredictObject.items.
     */
    String team_a;
    String team_b;
    String date_created;
    /**
     * live_team1, live_team2, live_re1 and live_re2 have the same names and String type as the
     * matching fields in matchObject.
     */
    String live_team1;
    /**
     * matchObject keeps these keys as fields named team_logo_a and team_logo_b. Here the
     * annotation stores the same keys under live_team*_logo, so the getter names differ between
     * the two classes.
     */
    @SerializedName("team_logo_a")
    String live_team1_logo;
    String live_team2;
    @SerializedName("team_logo_b")
    String live_team2_logo;
    String live_re1;
    String live_re2;
    /**
     * Stored as a string as received; nothing in this class reads or checks its value.
     */
    String prediction_status;

    public int getId() {
        return id;
    }

    public String getLive_team1_logo() {
        return live_team1_logo;
    }

    public void setLive_team1_logo(String live_team1_logo) {
        this.live_team1_logo = live_team1_logo;
    }

    public String getLive_team2_logo() {
        return live_team2_logo;
    }

    public void setLive_team2_logo(String live_team2_logo) {
        this.live_team2_logo = live_team2_logo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTeam_a() {
        return team_a;
    }

    public void setTeam_a(String team_a) {
        this.team_a = team_a;
    }

    public String getTeam_b() {
        return team_b;
    }

    public void setTeam_b(String team_b) {
        this.team_b = team_b;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getLive_team1() {
        return live_team1;
    }

    public void setLive_team1(String live_team1) {
        this.live_team1 = live_team1;
    }

    public String getLive_team2() {
        return live_team2;
    }

    public void setLive_team2(String live_team2) {
        this.live_team2 = live_team2;
    }

    public String getLive_re1() {
        return live_re1;
    }

    public void setLive_re1(String live_re1) {
        this.live_re1 = live_re1;
    }

    public String getLive_re2() {
        return live_re2;
    }

    public void setLive_re2(String live_re2) {
        this.live_re2 = live_re2;
    }

    public String getPrediction_status() {
        return prediction_status;
    }

    public void setPrediction_status(String prediction_status) {
        this.prediction_status = prediction_status;
    }

    /**
     * Arguments come in this order: prediction ids and teams, date, the match's teams and live_re
     * values, then status. The logos are not parameters.
     */
    public UserPointsObject(int id, int live_id, String username, String team_a, String team_b, String date_created, String live_team1, String live_team2, String live_re1, String live_re2, String prediction_status) {
        this.id = id;
        this.live_id = live_id;
        this.username = username;
        this.team_a = team_a;
        this.team_b = team_b;
        this.date_created = date_created;
        this.live_team1 = live_team1;
        this.live_team2 = live_team2;
        this.live_re1 = live_re1;
        this.live_re2 = live_re2;
        this.prediction_status = prediction_status;
    }

}
