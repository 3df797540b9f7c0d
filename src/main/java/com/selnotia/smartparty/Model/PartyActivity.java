package com.selnotia.smartparty.Model;

/**
 * One activity of the activities list. begintime holds epoch milliseconds as text; attendNum is
 * replaced by the count the sign-up reply returns.
 */
public class PartyActivity {
    private int id;
    private String title;
    private String speaker;
    private int attendNum;
    private String publisherName;
    private String begintime;
    private String activityImageUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(int attendNum) {
        this.attendNum = attendNum;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }
}
