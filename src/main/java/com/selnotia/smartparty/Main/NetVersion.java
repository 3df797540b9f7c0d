/*
 * Posts the access token to the version endpoint and parses the reply as a list of
 * MessageResponse. The parsed list is held only in a local variable, and a failure reply is shown
 * as a toast. newVersion returns the static version field as it currently stands.
 */
package com.selnotia.smartparty.Main;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.GTServiceManager;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.MessageResponse;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class NetVersion {

    /**
     * Static and shared by every caller; it stays null unless it is assigned.
     */
    private static String version = null;
    private static final String TAG = "NetVersion";

    public static void initVersion(){
        Log.e(TAG, "initVersion: --------------" );
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.VERSION_PATH);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(new BaseStringCallback(sb.toString(), (Activity)GTServiceManager.context) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            // Parse errors and a null body throw inside the try and are only
                            // printed.
                            Type type = new TypeToken<BaseResponse<List<MessageResponse>>>() {
                            }.getType();
                            BaseResponse<List<MessageResponse>> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                List<MessageResponse> data = result.getData();

                            } else {
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Both branches return the same field, so callers get version as held, including null.
     */
    public static String newVersion(){
        if (version!= null){
            return version;
        }
        return version;
    }
}
