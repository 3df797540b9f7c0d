// Stand-in for the zxing scanner's CaptureActivity (camera stand-in): a plain screen saying that no camera scan is available.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫一扫：此设备没有可用的相机");
        setContentView(text);
    }
}
