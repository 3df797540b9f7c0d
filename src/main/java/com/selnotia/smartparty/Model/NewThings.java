/*
 * Data holder for one post. Its fields are read only through getters, and ImgsBean wraps each
 * picture's URL.
 */
package com.selnotia.smartparty.Model;

import java.util.List;

/**
 * One post of the new-things list. createDate is epoch milliseconds; imgs holds the post's
 * pictures in order.
 */
public class NewThings {
    private int id;
    private String username;
    private String content;
    private String identityTypeString;
    private String organName;
    private long createDate;
    private int commentNum;
    private int readNum;
    private String avator;
    /**
     * With no setters or constructor, every field keeps its default (0 or null) unless it is
     * filled by reflection, so getImgs may return null.
     */
    private List<ImgsBean> imgs;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getIdentityTypeString() {
        return identityTypeString;
    }

    public String getOrganName() {
        return organName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getAvator() {
        return avator;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    /**
     * ImgsBean is static, so it can be built without a NewThings instance. imgUrl is its only
     * field.
     */
    public static class ImgsBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
