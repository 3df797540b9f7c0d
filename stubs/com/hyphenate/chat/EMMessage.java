// Stand-in for the Hyphenate chat SDK's EMMessage: only the members this app calls. Only text
// messages exist here.
package com.hyphenate.chat;

public class EMMessage {

    private final String text;
    private final String to;
    private String from;
    private final long msgTime;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
        this.msgTime = System.currentTimeMillis();
    }

    /**
     * A text message to the chat room with id to, stamped with the current time.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(content, to);
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
