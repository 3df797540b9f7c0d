/*
 * Shows the splash GIF, waits for the sum of its frame delays, then routes the user. If a login
 * response is stored under LOGIN_INFO, it is parsed, the token and user info are set on the
 * application and MainActivity opens; otherwise, or if reading or parsing throws,
 * UserModuleActivity opens. Either way the splash activity finishes. Routing only starts from
 * Glide's ready callback, so the delay is scheduled once the GIF has loaded.
 */
package com.selnotia.smartparty.UserModule;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.runtimepermissions.PermissionsManager;
import com.hyphenate.chatuidemo.runtimepermissions.PermissionsResultAction;
import com.selnotia.smartparty.Main.MainActivity;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.LoginUserInfo;
import com.selnotia.smartparty.utils.SPUtils;

import java.lang.reflect.Type;

/**
 * 启动页面
 */

public class SplashActivity extends Activity {

    private ImageView mImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mImageView = (ImageView) findViewById(R.id.img_splash);
        // SOURCE caches the original GIF data, so later launches can decode it from disk instead
        // of the resource.
        Glide.with(this).load(R.drawable.gif_splash).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<Integer, GifDrawable>() {
            @Override
            public boolean onException(Exception e, Integer model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide; no routing is scheduled on
                // this path.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Integer model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                GifDrawable drawable = resource;
                final GifDecoder decoder = drawable.getDecoder();
                int length = 0;
                // Adds the delay of every frame in milliseconds, e.g. 20 frames of 100 ms give
                // 2000 ms, one full play of the animation.
                for (int x = 0; x < drawable.getFrameCount(); x++) {
                    int delay = decoder.getDelay(x);
                    length += delay;
                }

                Log.d("LLLLL", length + "");
                // The Handler is created on the main thread, so initData and its activity starts
                // run there after length milliseconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the user has already left with Back.
                        if (!isFinishing()) {
                            initData();
                        }
                    }
                }, length);
                // false lets Glide go on and put the drawable into mImageView, so the animation
                // actually plays.
                return false;
            }
        }).into(mImageView);

    }


    /**
     * Asks for every permission in the manifest that is not yet granted; onGranted does nothing
     * and each denied permission gets its own toast.
     */
    @TargetApi(23)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(SplashActivity.this, "Permission " + permission + " has been denied", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Opens the login screen and finishes the splash so Back does not return to it.
     */
    public void gotoLogin() {
        Intent intent = new Intent(this, UserModuleActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * SPUtils.get returns "" when no login was stored, and an empty string sends the user to
     * login.
     */
    public void initData() {
        try {
            String response = (String) SPUtils.get(this, "LOGIN_INFO", "");
            if (!TextUtils.isEmpty(response)) {
                Type type = new TypeToken<BaseResponse<LoginUserInfo>>() {
                }.getType();
                // Parses the same JSON the register and login screens stored; a malformed string
                // throws here and the catch opens the login screen instead.
                BaseResponse<LoginUserInfo> result = new Gson().fromJson(response, type);

                //进入主页面
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                // Token and user info are set after MainActivity is started, still within this
                // main-thread call.
                PartyApplication.getInstance().setAccessToken(result.getToken());
                PartyApplication.getInstance().setLoginUserInfo(result.getData());


            } else {
                gotoLogin();
            }

        } catch (Exception e) {
            gotoLogin();
            e.printStackTrace();
        }
    }


}
