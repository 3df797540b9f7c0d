package com.selnotia.smartparty.Response;

/**
 * One message of the task or shared-update streams. createDate is epoch milliseconds.
 */
public class MessageResponse {
    private String content;
    private long createDate;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }
}
