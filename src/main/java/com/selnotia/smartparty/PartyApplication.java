/*
 * Sets up the app process at startup and holds state shared across the app. attachBaseContext
 * installs MultiDex first. onCreate then stores this object as a static singleton and creates a
 * static handler. It looks up the current process name by matching its pid against the running
 * processes. Only the main process, whose name equals the package name, starts Bugly crash
 * reporting and configures GalleryFinal. Other code reads and writes the session state through
 * getters and setters: an access token, the logged-in user and a meeting cache.
 */
package com.selnotia.smartparty;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.tencent.bugly.crashreport.CrashReport;
import com.selnotia.smartparty.Model.PartyMeeting;
import com.selnotia.smartparty.Response.LoginUserInfo;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.widget.PicassoImageLoader;
import com.selnotia.smartparty.widget.PicassoPauseOnScrollListener;
import com.zhy.autolayout.utils.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PartyApplication extends Application {

    /**
     * Starts empty; setMeetingCache swaps in a whole new map, so a reference taken earlier from
     * getMeetingCache no longer reflects later changes.
     */
    private Map<String, PartyMeeting> mMeetingCache = new HashMap<>();

    public Map<String, PartyMeeting> getMeetingCache() {
        return mMeetingCache;
    }

    public void setMeetingCache(Map<String, PartyMeeting> meetingCache) {
        mMeetingCache = meetingCache;
    }

    /**
     * Static and created in onCreate, so sendMessage works only after onCreate has run in this
     * process.
     */
    private static DemoHandler handler;

    private static final String TAG = "GetuiSdkDemo";
    private static PartyApplication instance;
    public static StringBuilder payloadData = new StringBuilder();
    private String accessToken;
    private LoginUserInfo mLoginUserInfo;
    private static PartyApplication appContext;

    public static class DemoHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "DemoApplication onCreate");
        L.debug = true;
        // Set first so that getInstance returns this object to any code that runs during the rest
        // of initialization.
        instance = this;
        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread running onCreate.
        if (handler == null) {
            handler = new DemoHandler();
        }
        appContext = this;
        // 获取当前进程名
        String processName = getAppName(android.os.Process.myPid());
        // 仅在主进程中初始化
        if (processName != null && processName.equalsIgnoreCase(appContext.getPackageName())) {
            // Application.onCreate runs in every process of the app, so third-party setup happens
            // only when the name equals the package name; a null name from getAppName falls to the
            // else branch.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            initWebviewCache();
            //init gallery
            initGalleryFinal();
        } else {
            // Any other process, such as one named with a ":suffix", skips both crash reporting
            // and gallery setup.
            Log.e(TAG, "enter the service process!");
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate so that classes in secondary dex files can load during
        // onCreate.
        MultiDex.install(this);
    }

    private void initGalleryFinal() {
        // Set before the configs are built; camera is disabled, crop is forced to a 400x400 square
        // and preview is off.
        GalleryFinal.FILEPROVIDER_AUTH = "com.ykp.smartparty.fileprovider";
        //theme config
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.main_red_color))
                .setFabNornalColor(getResources().getColor(R.color.skin_main_yellow_color))
                .setFabPressedColor(Color.rgb(32, 37, 40))
                .setCheckSelectedColor(getResources().getColor(R.color.skin_main_yellow_color))
                .setCropControlColor(Color.rgb(56, 66, 72))
                .setTitleBarTextColor(getResources().getColor(R.color.qmui_config_color_white))
                .build();
        //function config
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(false)
                .setCropWidth(400)
                .setCropHeight(400)
                .setForceCrop(true)
                .build();
        //config image loader, functionConfig, themeConfig
        CoreConfig coreConfig = new CoreConfig.Builder(this, new PicassoImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                .setNoAnimcation(true)
                .build();
        //init
        GalleryFinal.init(coreConfig);
    }

    private void initWebviewCache() {
    }

    /**
     * Returns null until onCreate has run.
     */
    public static PartyApplication getInstance() {
        return instance;
    }

    public String getAccessToken() {
        // Never returns null: both a null and an empty token come back as "".
        if (TextUtils.isEmpty(accessToken)) {
            return "";
        }
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public LoginUserInfo getLoginUserInfo() {
        // Null until setLoginUserInfo is called.
        return mLoginUserInfo;
    }

    public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        mLoginUserInfo = loginUserInfo;
    }

    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * 获得当前进程的名字
     *
     * @param pID 进程号
     * @return 进程名
     */
    private String getAppName(int pID) {
        // Scans the running app processes and returns the name of the first one whose pid matches,
        // for example pid 1234 gives that entry's name.
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List processes = am.getRunningAppProcesses();
        Iterator iterator = processes.iterator();
        this.getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (iterator.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        // Null when no running process has the given pid.
        return processName;
    }
}
