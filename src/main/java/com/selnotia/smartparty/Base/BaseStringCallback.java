/*
 * Logs each request URL and response, and checks every JSON reply for a failed call with errorcode
 * 6201. When it finds one, it clears the saved login and sends the user to the user module. The
 * Activity is held only through a SoftReference, so a pending request does not keep it strongly
 * reachable. Subclasses reach it through the two getters.
 */
package com.selnotia.smartparty.Base;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.UserModule.UserModuleActivity;
import com.selnotia.smartparty.utils.SPUtils;
import com.zhy.autolayout.utils.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.SoftReference;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class BaseStringCallback extends StringCallback {
    /**
     * Soft, so the Activity may be cleared under memory pressure; getSoftActivity then returns
     * null.
     */
    private SoftReference<Activity> mActivitySoftReference;
    private String url;

    public BaseStringCallback(String url, Activity context) {
        this.url = url;
        mActivitySoftReference = new SoftReference<Activity>(context);

    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        L.e("BaseStringCallback url=" + url);
    }


    @Override
    public void onError(Call call, Exception e, int id) {
    }

    public SoftReference<Activity> getActivitySoftReference() {
        return mActivitySoftReference;
    }

    public Activity getSoftActivity() {
        return mActivitySoftReference == null ? null : mActivitySoftReference.get();
    }


    @Override
    public void onResponse(String response, int id) {
        // A body that fails to parse, or lacks success or errorcode, lands in the catch and only
        // prints a stack trace; the response is still logged below.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            String errorCode = jsonObject.getString("errorcode");
            Log.e("BaseStringCallback", "onResponse---success=" + success + "  errorCode=" + errorCode);
            //如果失败
            if (!success) {
                //当失效的时候，需要重新登陆
                if ("6201".equals(errorCode)) {
                    SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO", "");
                    Intent intent = new Intent(mActivitySoftReference.get(), UserModuleActivity.class);
                    mActivitySoftReference.get().startActivity(intent);
                    mActivitySoftReference.get().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("BaseStringCallback", "请求的URL=" + url + "\n 结果=" + response);
    }

}
