package com.selnotia.smartparty.Response;

/**
 * The logged-in user's profile as the "my" page shows it.
 */
public class UserDetailInfo {

    private String identityTypeString;
    private String username;
    private String avator;
    /**
     * 党龄 in years.
     */
    private int partyAge;

    public String getIdentityTypeString() {
        return identityTypeString;
    }

    public String getUsername() {
        return username;
    }

    public String getAvator() {
        return avator;
    }

    public int getPartyAge() {
        return partyAge;
    }
}
