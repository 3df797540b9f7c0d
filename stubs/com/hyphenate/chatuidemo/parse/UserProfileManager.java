// Stand-in for the Hyphenate chat demo's UserProfileManager: only the members this app calls. The
// nickname and avatar are kept in memory; there is no profile server.
package com.hyphenate.chatuidemo.parse;

public class UserProfileManager {

    private String currentUserNickName;
    private String currentUserAvatar;

    public UserProfileManager() {
    }

    /**
     * Stores the nickname; true when it was stored.
     */
    public boolean updateCurrentUserNickName(String nickName) {
        currentUserNickName = nickName;
        return true;
    }

    public void setCurrentUserAvatar(String avatar) {
        currentUserAvatar = avatar;
    }

    public String getCurrentUserNickName() {
        return currentUserNickName;
    }

    public String getCurrentUserAvatar() {
        return currentUserAvatar;
    }
}
