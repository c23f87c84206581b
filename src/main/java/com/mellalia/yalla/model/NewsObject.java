/*
 * Holds one news post: id, guid, date, title, image URL, thumbnail and content. Gson's
 * SerializedName fills imgUrl from post_image and post_details from post_content; the other fields
 * use their own names as keys. The three constructors each set a subset of the fields, and any
 * field a constructor skips stays null until its setter runs.
 */
package com.mellalia.yalla.model;

import com.google.gson.annotations.SerializedName;

public class NewsObject {

    String ID;
    String guid;
    String post_date;
    String post_title;
    /**
     * Parsing uses the annotated key, so the field can be renamed without changing which JSON
     * value it receives.
     */
    @SerializedName("post_image")
    String imgUrl;
    /**
     * No constructor sets the thumbnail; it gets a value only through parsing or setImage_thumb.
     */
    String image_thumb;

    public String getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    /**
     * This field is declared after some methods, but it is still an ordinary instance field.
     */
    @SerializedName("post_content")
    String post_details;

    public String getPost_details() {
        return post_details;
    }

    public void setPost_details(String post_details) {
        this.post_details = post_details;
    }

    /**
     * post_details comes before imgUrl here. A call with five strings picks the next constructor,
     * which has no details, so adding a sixth argument shifts the meaning of the fifth.
     */
    public NewsObject(String ID, String guid, String post_date, String post_title, String post_details, String imgUrl) {
        this.ID = ID;
        this.guid = guid;
        this.post_date = post_date;
        this.post_title = post_title;
        this.post_details = post_details;
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public NewsObject(String ID, String guid, String post_date, String post_title, String imgUrl) {
        this.ID = ID;
        this.guid = guid;
        this.post_date = post_date;
        this.post_title = post_title;
        this.imgUrl = imgUrl;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    /**
     * Leaves imgUrl, post_details and image_thumb null.
     */
    public NewsObject(String ID, String guid, String post_date, String post_title) {
        this.ID = ID;
        this.guid = guid;
        this.post_date = post_date;
        this.post_title = post_title;
    }
}
