// Stand-in for the Hyphenate chat demo's DemoHelper: only the members this app calls. It keeps the
// current user's chat name and profile in memory.
package com.hyphenate.chatuidemo;

import com.hyphenate.chatuidemo.parse.UserProfileManager;

public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();

    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    private DemoHelper() {
    }

    public static DemoHelper getInstance() {
        return instance;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }
}
