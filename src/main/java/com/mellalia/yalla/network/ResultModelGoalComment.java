/*
 * Gson target for getGoalComments replies; items holds the GoalCommentObject list and stays null
 * when the field is absent.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.GoalCommentObject;

import java.util.ArrayList;

public class ResultModelGoalComment {
    ArrayList<GoalCommentObject> items;

    public ArrayList<GoalCommentObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<GoalCommentObject> items) {
        this.items = items;
    }
}
