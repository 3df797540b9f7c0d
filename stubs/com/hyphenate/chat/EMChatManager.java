// Stand-in for the Hyphenate chat SDK's EMChatManager: only the members this app calls. Messages
// are not sent anywhere: each one is stored in the in-memory conversation of its chat room.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private final EMChatRoomManager chatRoomManager;
    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager(EMChatRoomManager chatRoomManager) {
        this.chatRoomManager = chatRoomManager;
    }

    /**
     * The conversation of a chat room; null when there is none and createIfNotExists is false.
     */
    public synchronized EMConversation getConversation(String id, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * Appends the message to the conversation of the room it is addressed to; the room becomes
     * known to the chat-room manager if it was not.
     */
    public void sendMessage(EMMessage message) {
        chatRoomManager.joinChatRoom(message.getTo(), null);
        getConversation(message.getTo(), true).appendMessage(message);
    }
}
