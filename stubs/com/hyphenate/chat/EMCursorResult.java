// Stand-in for the Hyphenate chat SDK's EMCursorResult: only the members this app calls.
package com.hyphenate.chat;

import java.util.List;

/**
 * One page of results and the cursor of the next page (null when this is the last page).
 */
public class EMCursorResult<T> {

    private final List<T> data;
    private final String cursor;

    EMCursorResult(List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    @Override
    public String toString() {
        return "EMCursorResult{data=" + data + ", cursor=" + cursor + "}";
    }
}
