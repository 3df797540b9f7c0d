// Stand-in for the Hyphenate chat SDK's EMChatRoom: only the members this app calls.
package com.hyphenate.chat;

/**
 * A chat room known to the in-memory chat client: its id and name.
 */
public class EMChatRoom {

    private final String id;
    private String name;

    EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EMChatRoom{id=" + id + ", name=" + name + "}";
    }
}
