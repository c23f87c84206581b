/*
 * Read-only holder of a video's title, code and image, each filled by Gson under the field's own
 * name and exposed through a getter.
 */
package com.mellalia.yalla.model;

/**
 * A match video, filled by Gson from getVideos. video_code holds
 * the video's address.
 */
public class VideoObject {
    String video_title;
    String video_code;
    String video_image;

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_code() {
        return video_code;
    }

    public String getVideo_image() {
        return video_image;
    }
}
