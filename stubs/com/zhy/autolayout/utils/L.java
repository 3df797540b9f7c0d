// Stand-in for the autolayout library's log helper L: logs with Log.e while debug is set.
package com.zhy.autolayout.utils;

import android.util.Log;

public class L {
    public static boolean debug = false;
    private static final String TAG = "AUTO_LAYOUT";

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }
}
