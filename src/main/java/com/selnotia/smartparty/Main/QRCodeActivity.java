/*
 * Shows the logged-in user's QR code. onCreate sets the layout itself and makes the back arrow
 * finish the screen. It then fills the code image with a picture that Glide loads from a server
 * URL built for the user's id.
 */
package com.selnotia.smartparty.Main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;

/**
 * Shows the logged-in user's QR code, an image the server makes for the user's id.
 */
public class QRCodeActivity extends BaseFragmentActivity {

    @Override
    protected int getContextViewId() {
        // The layout is set directly in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each "USERID" in the ServerConfig template becomes the user's numeric id, and the "" +
        // turns the int into text, so id 42 puts 42 into the URL. This line expects
        // getLoginUserInfo() to return a user here.
        String url = ServerConfig.myQRCode.replace("USERID",
                "" + PartyApplication.getInstance().getLoginUserInfo().getId());
        // Glide loads the image off the main thread, and the load is tied to this activity's
        // lifecycle.
        Glide.with(this).load(url).into((ImageView) findViewById(R.id.iv_qrcode_image));
    }
}
