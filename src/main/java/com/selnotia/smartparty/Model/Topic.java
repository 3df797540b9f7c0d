package com.selnotia.smartparty.Model;

/**
 * One discussion topic of the topics list. id identifies the topic on its detail page and for
 * sub-topic posts.
 */
public class Topic {
    private int id;
    private String publisher;
    private String publisherUrl;
    private String title;
    private String subTitle;
    private int attendNum;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublisherUrl() {
        return publisherUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getAttendNum() {
        return attendNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
