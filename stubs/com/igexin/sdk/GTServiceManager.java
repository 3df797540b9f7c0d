// Stand-in for the Getui push SDK's GTServiceManager: only the members this app calls.
package com.igexin.sdk;

import android.content.Context;

public class GTServiceManager {

    /**
     * The context the push service works with; the app sets it to its main activity.
     */
    public static Context context;
}
