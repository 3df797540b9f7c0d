/*
 * Exposes methods to JavaScript running in an H5Activity's WebView, so page script can close the
 * activity, open native screens for a sub-topic, party fees or a meeting report, set the
 * navigation title, or leave for login. Each bridge method acts through the held activity. Native
 * screens are started for a result with one of three request codes, so the activity can tell the
 * replies apart. Each method catches its own exceptions and logs them, so a bad call from the page
 * never throws back into the script.
 */
package com.selnotia.smartparty.H5Module;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selnotia.smartparty.ActivityModule.SubTopicCreateActivity;
import com.selnotia.smartparty.ApplyModule.PartyApplyActivity;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.PartyFee.PartyFeeActivity;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class PartyJsInterface {

    private H5Activity mActivity;
    private WebView mWebView;

    private static final String TAG = "PartyJsInterface";


    /**
     * Request codes passed to startActivityForResult; each result comes back to mActivity's
     * onActivityResult under the same code.
     */
    public static final int REQUEST_CODE_ADD_SUBTOPIC = 1999;

    public static final int REQUEST_CODE_FEE = 2999;

    public static final int REQUEST_CODE = 3999;


    public PartyJsInterface(H5Activity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }


    @JavascriptInterface
    public void finish() {
        Log.e(TAG, "----------finish----------");
        mActivity.finish();
    }

    @JavascriptInterface
    public void addSubTopic(String id) {
        Log.e(TAG, "----------addSubTopic----------");
        try {
            // An empty id shows a toast instead of launching; a non-numeric id makes parseInt
            // throw, and the catch below only logs it.
            if (TextUtils.isEmpty(id)) {
                ToastUtils.toast("数据有误");
            } else {
                int idInt = Integer.parseInt(id);
                Intent intent = new Intent(mActivity, SubTopicCreateActivity.class);
                intent.putExtra("id", idInt);
                mActivity.startActivityForResult(intent, REQUEST_CODE_ADD_SUBTOPIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void goToPartyFee() {
        Log.e(TAG, "----------goToPartyFee----------");
        try {
            Intent intent = new Intent(mActivity, PartyFeeActivity.class);
            mActivity.startActivityForResult(intent, REQUEST_CODE_FEE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void submitMeetingReport(String partyMeetingId) {
        Log.e(TAG, "----------submitMeetingReport----------" + partyMeetingId);
        try {
            if (TextUtils.isEmpty(partyMeetingId)) {
                ToastUtils.toast("数据有误");
            } else {
                // The meeting id is sent as an int, with a fixed type of 5 and a fixed title as
                // extras for PartyApplyActivity.
                int idInt = Integer.parseInt(partyMeetingId);
                Intent intent = new Intent(mActivity, PartyApplyActivity.class);
                intent.putExtra("id", idInt);
                intent.putExtra("type", 5);
                intent.putExtra("title", "个人总结汇报");
                mActivity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void goToLoginPage() {
        try {
            Log.e(TAG, "----------goToLoginPage----------");
            // The activity is finished first and the banner request is issued afterwards, with
            // mActivity still handed to its callback.
            mActivity.finish();
            getBanners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Posts the access token to the banner endpoint with 3-second connect, read and write
     * timeouts. A response goes through BaseStringCallback's own handling, and the error callback
     * does nothing.
     */
    public  void getBanners() {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.appbanners);
        OkHttpUtils.post().url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build().connTimeOut(3000).readTimeOut(3000).writeTimeOut(3000)
                .execute(new BaseStringCallback(sb.toString(), mActivity) {


                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                    }
                });
    }

    @JavascriptInterface
    public void setTitle(String title) {
        try {
            // The title comes straight from page script; any exception from the activity is
            // logged.
            mActivity.setNavTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
