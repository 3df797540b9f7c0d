package com.selnotia.smartparty.Response;

/**
 * The logged-in user, as login and register return it.
 */
public class LoginUserInfo {

    private int id;
    private String mobile;
    /**
     * The user's real name.
     */
    private String username;
    private String avator;
    /**
     * The user's id on the chat service.
     */
    private String huanxinId;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getHuanxinId() {
        return huanxinId;
    }
}
