// Stand-in for the Hyphenate chat SDK's EMClient: only the members this app calls. There is no chat
// server here; chat rooms, conversations and messages are kept in memory for the life of the process.
package com.hyphenate.chat;

/**
 * The one chat client of the process, giving access to its chat-room and chat managers.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMChatManager chatManager = new EMChatManager(chatRoomManager);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
