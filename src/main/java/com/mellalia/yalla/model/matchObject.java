/*
 * Holds one match as 25 fields: an int live_id, a list of TimelineObject entries, and 23 strings.
 * The strings include live_h, live_m, the two team names with their logos and ids, the pairs
 * live_re1/live_re2 and live_pe1/live_pe2, and three full_* time strings. The only constructor
 * sets every field, and each field has a plain getter and setter, so the object holds no derived
 * state and does no checks. LeagueProfileObject and teamProfileObject each keep lists of these
 * objects.
 */
package com.mellalia.yalla.model;

import java.util.ArrayList;

public class matchObject {
    /**
     * live_id is the only int field; the same name appears in UserPointsObject,
     * PredictObject.items and notificationObject.
     */
    int live_id;
    String live_h;
    String live_m;
    String live_title;
    String live_team1;
    String live_team2;
    /**
     * Stored and returned by reference, so changing the list returned by getTimeline changes this
     * match's timeline too.
     */
    ArrayList<TimelineObject> timeline;
    String live_date;
    String live_dep;
    String live_comm;
    String live_tv;
    String live_stu;
    /**
     * live_re1 and live_re2 are strings, so any numeric use must parse them first and handle text
     * that is not a number.
     */
    String live_re1;
    String live_pam;
    String live_pe1;
    String live_pe2;
    String team_logo_a;
    String team_logo_b;
    /**
     * Team ids are strings here, while teamObject.team_id is an int, so matching the two needs a
     * conversion.
     */
    String team_id_a;
    String team_id_b;
    String live_re2;
    /**
     * The three full_* strings are stored exactly as given; nothing here derives one from another
     * or from live_date, live_h or live_m.
     */
    String full_time;
    String full_datetime;
    String full_datetime_spaces;
    String live_stad;

    /**
     * The parameter order differs from the field order: live_stad follows live_tv, live_re2
     * follows live_re1, live_pam comes after live_pe2, and timeline is last. Calls must follow
     * this list, not the field order. Because 23 of the parameters are strings, swapped arguments
     * still compile and are stored in the wrong fields without any error.
     */
    public matchObject(int live_id, String live_h, String live_m, String live_title, String live_team1, String live_team2, String live_date, String live_dep, String live_comm, String live_tv, String live_stad, String live_stu, String live_re1, String live_re2, String live_pe1, String live_pe2, String live_pam, String team_logo_a, String team_logo_b, String team_id_a, String team_id_b, String full_time, String full_datetime, String full_datetime_spaces, ArrayList<TimelineObject> timeline) {
        this.live_id = live_id;
        this.live_h = live_h;
        this.live_m = live_m;
        this.live_title = live_title;
        this.live_team1 = live_team1;
        this.live_team2 = live_team2;
        this.live_date = live_date;
        this.live_dep = live_dep;
        this.live_comm = live_comm;
        this.live_tv = live_tv;
        this.live_stad = live_stad;
        this.live_stu = live_stu;
        this.live_re1 = live_re1;
        this.live_re2 = live_re2;
        this.live_pe1 = live_pe1;
        this.live_pe2 = live_pe2;
        this.live_pam = live_pam;
        this.team_logo_a = team_logo_a;
        this.team_logo_b = team_logo_b;
        this.team_id_a = team_id_a;
        this.team_id_b = team_id_b;
        this.full_time = full_time;
        this.full_datetime = full_datetime;
        this.full_datetime_spaces = full_datetime_spaces;
        this.timeline = timeline;
    }

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    /**
     * Returns the stored list itself, which may be null if null was passed in.
     */
    public ArrayList<TimelineObject> getTimeline() {
        return timeline;
    }

    /**
     * Replaces the list reference without copying it.
     */
    public void setTimeline(ArrayList<TimelineObject> timeline) {
        this.timeline = timeline;
    }

    public String getLive_h() {
        return live_h;
    }

    public void setLive_h(String live_h) {
        this.live_h = live_h;
    }

    public String getLive_m() {
        return live_m;
    }

    public void setLive_m(String live_m) {
        this.live_m = live_m;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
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

    public String getLive_date() {
        return live_date;
    }

    public void setLive_date(String live_date) {
        this.live_date = live_date;
    }

    public String getLive_dep() {
        return live_dep;
    }

    public void setLive_dep(String live_dep) {
        this.live_dep = live_dep;
    }

    public String getLive_comm() {
        return live_comm;
    }

    public void setLive_comm(String live_comm) {
        this.live_comm = live_comm;
    }

    public String getLive_tv() {
        return live_tv;
    }

    public void setLive_tv(String live_tv) {
        this.live_tv = live_tv;
    }

    public String getLive_stu() {
        return live_stu;
    }

    public void setLive_stu(String live_stu) {
        this.live_stu = live_stu;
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

    public String getLive_pe1() {
        return live_pe1;
    }

    public void setLive_pe1(String live_pe1) {
        this.live_pe1 = live_pe1;
    }

    public String getLive_pe2() {
        return live_pe2;
    }

    public void setLive_pe2(String live_pe2) {
        this.live_pe2 = live_pe2;
    }

    public String getLive_pam() {
        return live_pam;
    }

    public void setLive_pam(String live_pam) {
        this.live_pam = live_pam;
    }

    public String getTeam_logo_a() {
        return team_logo_a;
    }

    public void setTeam_logo_a(String team_logo_a) {
        this.team_logo_a = team_logo_a;
    }

    public String getTeam_logo_b() {
        return team_logo_b;
    }

    public void setTeam_logo_b(String team_logo_b) {
        this.team_logo_b = team_logo_b;
    }

    public String getTeam_id_a() {
        return team_id_a;
    }

    public void setTeam_id_a(String team_id_a) {
        this.team_id_a = team_id_a;
    }

    public String getTeam_id_b() {
        return team_id_b;
    }

    public void setTeam_id_b(String team_id_b) {
        this.team_id_b = team_id_b;
    }

    public String getFull_time() {
        return full_time;
    }

    public void setFull_time(String full_time) {
        this.full_time = full_time;
    }

    public String getFull_datetime() {
        return full_datetime;
    }

    public void setFull_datetime(String full_datetime) {
        this.full_datetime = full_datetime;
    }

    public String getFull_datetime_spaces() {
        return full_datetime_spaces;
    }

    public void setFull_datetime_spaces(String full_datetime_spaces) {
        this.full_datetime_spaces = full_datetime_spaces;
    }

    public String getLive_stad() {
        return live_stad;
    }

    public void setLive_stad(String live_stad) {
        this.live_stad = live_stad;
    }
}
