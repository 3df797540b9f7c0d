/*
 * Shows a screen titled 支付失败 with a back icon and one retry button. Back only closes the screen.
 * The button closes it and posts EVENT_PAY_AGAIN, which PartyFeeOrderActivity's repay handles by
 * relaunching payment with its stored payData. onCreate binds views after setContentView so init
 * can set the title.
 */
package com.selnotia.smartparty.PartyFee;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.R;

import org.simple.eventbus.EventBus;

/**
 * 支付失败
 */

public class PayFailedActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.appbar_layout)
    RelativeLayout mAppbarLayout;
    @Bind(R.id.btn_register)
    Button mBtnRegister;

    @Override
    protected int getContextViewId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failed);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mTvTitle.setText("支付失败");
    }

    @OnClick({R.id.iv_back, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // finish only schedules closing, so the post below still runs and is delivered by tag
            // to any registered subscriber.
            case R.id.btn_register:
                finish();
                EventBus.getDefault().post(1, "EVENT_PAY_AGAIN");
                break;
        }
    }
}
