// Stand-in for the Hyphenate chat SDK's EMChatRoomManager: only the members this app calls. The
// chat rooms live in memory, in the order they were first joined.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatRoomManager {

    private final Map<String, EMChatRoom> rooms = new LinkedHashMap<>();

    EMChatRoomManager() {
    }

    /**
     * Enters the room with this id, creating it under the given name when it is not known yet;
     * a null name leaves a known room's name as it is.
     */
    public synchronized EMChatRoom joinChatRoom(String roomId, String name) {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            room = new EMChatRoom(roomId, name);
            rooms.put(roomId, room);
        } else if (name != null) {
            room.setName(name);
        }
        return room;
    }

    /**
     * Lists the known rooms a page at a time. The cursor is null for the first page and, in the
     * result, the position of the next page, or null after the last page.
     */
    public synchronized EMCursorResult<EMChatRoom> fetchPublicChatRoomsFromServer(int pageSize, String cursor)
            throws HyphenateException {
        if (pageSize <= 0) {
            throw new HyphenateException("invalid page size: " + pageSize);
        }
        int start = 0;
        if (cursor != null && cursor.length() > 0) {
            try {
                start = Integer.parseInt(cursor);
            } catch (NumberFormatException e) {
                throw new HyphenateException("invalid cursor: " + cursor);
            }
            if (start < 0 || start > rooms.size()) {
                throw new HyphenateException("invalid cursor: " + cursor);
            }
        }
        List<EMChatRoom> all = new ArrayList<>(rooms.values());
        int end = Math.min(start + pageSize, all.size());
        String next = end < all.size() ? String.valueOf(end) : null;
        return new EMCursorResult<>(new ArrayList<>(all.subList(start, end)), next);
    }
}
