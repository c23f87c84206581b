/*
 * Holds a notification's text, an image string and a live_id. The constructor sets only the text
 * and the id, so notification_image stays null until setNotification_image is called.
 */
package com.mellalia.yalla.model;

public class notificationObject {
    String notification_text;
    String notification_image;
    int live_id;

    public notificationObject(String notification_text, int live_id) {
        this.notification_text = notification_text;
        this.live_id = live_id;
    }

    public String getNotification_text() {
        return notification_text;
    }

    public void setNotification_text(String notification_text) {
        this.notification_text = notification_text;
    }

    public String getNotification_image() {
        return notification_image;
    }

    public void setNotification_image(String notification_image) {
        this.notification_image = notification_image;
    }

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }
}
