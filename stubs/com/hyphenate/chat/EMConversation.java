// Stand-in for the Hyphenate chat SDK's EMConversation: only the members this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat room, oldest first.
 */
public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<>();

    /**
     * A copy, so the caller may keep it while new messages arrive.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * The newest message, or null when the conversation has none.
     */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
