package com.selnotia.smartparty.Model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One party meeting of the meeting list; passed whole to ChatRoomActivity as the "chat_room" extra.
 * createDate is epoch milliseconds. Two meetings are equal when their ids are.
 */
public class PartyMeeting implements Serializable {
    private int id;
    private String title;
    private String meettingTopic;
    private long createDate;
    private String chatRoomId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMeettingTopic() {
        return meettingTopic;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * The id of the meeting's chat room; the meeting id when the server gives none.
     */
    public String getChatRoomId() {
        if (TextUtils.isEmpty(chatRoomId)) {
            return String.valueOf(id);
        }
        return chatRoomId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((PartyMeeting) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
