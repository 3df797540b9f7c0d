// Stand-in for the Hyphenate chat SDK's HyphenateException: only the members this app calls.
package com.hyphenate.exceptions;

/**
 * Thrown by the chat client stand-in when a call cannot be served.
 */
public class HyphenateException extends Exception {

    public HyphenateException(String description) {
        super(description);
    }
}
