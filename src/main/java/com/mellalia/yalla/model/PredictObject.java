/*
 * Holds prediction data for a match: int percentages for team a, team b and a draw, plus a list of
 * single predictions in the nested items class. The constructor sets only the list, so the three
 * percentages stay 0 until their setters run. Each items entry records a username, the team_a and
 * team_b strings, an is_mine int and a winner_team string for one live_id.
 */
package com.mellalia.yalla.model;

import java.util.ArrayList;

public class PredictObject {

    int team_a_percent;
    int team_b_percent;
    int draw_percent;
    /**
     * This field has the same name as the nested class; in a type position such as
     * ArrayList<items>, the name still refers to the class.
     */
    ArrayList<items> items;

    /**
     * The list is stored by reference and not copied.
     */
    public PredictObject(ArrayList<PredictObject.items> items) {
        this.items = items;
    }

    public int getTeam_a_percent() {
        return team_a_percent;
    }

    public void setTeam_a_percent(int team_a_percent) {
        this.team_a_percent = team_a_percent;
    }

    public int getTeam_b_percent() {
        return team_b_percent;
    }

    public void setTeam_b_percent(int team_b_percent) {
        this.team_b_percent = team_b_percent;
    }

    public int getDraw_percent() {
        return draw_percent;
    }

    public void setDraw_percent(int draw_percent) {
        this.draw_percent = draw_percent;
    }

    public ArrayList<PredictObject.items> getItems() {
        return items;
    }

    public void setItems(ArrayList<PredictObject.items> items) {
        this.items = items;
    }

    /**
     * Because the class is static, entries can be built without a PredictObject instance.
     */
    public static class items {
        int id;
        int live_id;
        /**
         * An int flag rather than a boolean; the constructor takes it under the name is_me.
         */
        int is_mine;
        String username;
        String team_a;
        String team_b;
        String winner_team;
        String date_created;
        /**
         * No constructor sets fcm_token or device_uid; they stay null unless their setters are
         * called.
         */
        String fcm_token;
        String device_uid;

        public String getDevice_uid() {
            return device_uid;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        public String getFcm_token() {
            return fcm_token;
        }

        public void setFcm_token(String fcm_token) {
            this.fcm_token = fcm_token;
        }

        public String getDate_created() {
            return date_created;
        }

        public void setDate_created(String date_created) {
            this.date_created = date_created;
        }

        public int getId() {
            return id;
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

        public int getIs_mine() {
            return is_mine;
        }

        public void setIs_mine(int is_mine) {
            this.is_mine = is_mine;
        }

        public String getWinner_team() {
            return winner_team;
        }

        public void setWinner_team(String winner_team) {
            this.winner_team = winner_team;
        }

        /**
         * winner comes in as an int and is stored as its decimal string, so 2 becomes "2".
         * date_created, fcm_token and device_uid are left null.
         */
        public items(int id, int live_id, String username, String team_a, String team_b, int is_me, int winner) {
            this.id = id;
            this.live_id = live_id;
            this.username = username;
            this.team_a = team_a;
            this.team_b = team_b;
            this.is_mine = is_me;
            this.winner_team = String.valueOf(winner);
        }
    }
}
