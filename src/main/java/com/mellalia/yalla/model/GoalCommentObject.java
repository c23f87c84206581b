/*
 * Plain data holder whose snake_case fields carry the JSON keys, since Gson matches fields by
 * name. id and goal_id are set but have no getter, so only the user name, text and creation date
 * are read.
 */
package com.mellalia.yalla.model;

/**
 * A comment on a goal, filled by Gson from getGoalComments.
 */
public class GoalCommentObject {
    int id;
    String goal_id;
    String username;
    String comment;
    String date_created;

    public GoalCommentObject(int id, String goal_id, String username, String comment, String date_created) {
        this.id = id;
        this.goal_id = goal_id;
        this.username = username;
        this.comment = comment;
        this.date_created = date_created;
    }

    public String getUsername() {
        return username;
    }

    public String getComment() {
        return comment;
    }

    public String getDate_created() {
        return date_created;
    }
}
