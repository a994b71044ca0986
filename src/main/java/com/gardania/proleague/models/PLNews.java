package com.gardania.proleague.models;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * A news or highlight item of the news lists. A Java bean, since callers read it both as
 * properties (news.type, news.isVideo) and through its getters (getType(), isVideo()).
 */
public class PLNews implements Serializable {

    @Json(name = "id")
    private String id;

    /**
     * "text", "image", "video" or "video_url".
     */
    @Json(name = "type")
    private String type;

    @Json(name = "cover_image")
    private String coverImage;

    @Json(name = "published_date")
    private String publishedDate;

    @Json(name = "header")
    private String header;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * True for a video item, whether the video is a file ("video") or a link ("video_url").
     */
    public boolean isVideo() {
        return "video".equalsIgnoreCase(type) || "video_url".equalsIgnoreCase(type);
    }
}
