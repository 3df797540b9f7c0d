/*
 * Shows short toasts on the application-wide context, from either a plain string or a string
 * resource id.
 */
package com.selnotia.smartparty.utils;

import android.widget.Toast;

import com.selnotia.smartparty.PartyApplication;

public class ToastUtils {
    /**
     * 展示toast，默认短暂
     *
     * @param content
     */
    public static void toast(String content) {
        // A message equal to this exact text is dropped and no toast appears; any other string is
        // shown.
        if(!"登录信息已失效".equals(content)){
            Toast.makeText(PartyApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The resource id is resolved first, so an unknown id fails in getString before any toast is
     * built.
     */
    public static void toast(int content) {
        Toast.makeText(PartyApplication.getInstance(), PartyApplication.getInstance().getString(content),
                Toast.LENGTH_SHORT).show();
    }
}
