/*
 * Shows a party-fee order passed in through the intent and lets the user pay it with WeChat or
 * Alipay. onCreate registers for EventBus events and with the WeChat API, binds the views, and
 * fills the order fields. Row taps set mType (1 WeChat, 2 Alipay), and Pay posts the token, method
 * and order number to the server. The reply's payData is stored in wxPayData or alipayData and
 * handed to the matching SDK. Once either is stored, the method choice is locked. Alipay runs on a
 * worker thread and reports back through mHandler, and a failure opens PayFailedActivity, whose
 * retry event reaches repay, which reuses the stored payData without asking the server again.
 */
package com.selnotia.smartparty.PartyFee;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.AlipayResponse;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.OrderCreateResponse;
import com.selnotia.smartparty.Response.PayOrderResponse;
import com.selnotia.smartparty.Response.WeixinPayResponse;
import com.selnotia.smartparty.utils.PayResult;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 支付订单
 */
public class PartyFeeOrderActivity extends BaseFragmentActivity {
    private static final String TAG = "PartyFeeOrderActivity";
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /**
     * Created and registered in onCreate; doPay sends every WeChat payment request through it.
     */
    private IWXAPI api;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.appbar_layout)
    RelativeLayout mAppbarLayout;
    @Bind(R.id.tv_order_no)
    TextView mTvOrderNo;
    @Bind(R.id.tv_order_name)
    TextView mTvOrderName;
    @Bind(R.id.tv_order_branch_name)
    TextView mTvOrderBranchName;
    @Bind(R.id.tv_order_months)
    TextView mTvOrderMonths;
    @Bind(R.id.tv_order_fee)
    TextView mTvOrderFee;
    @Bind(R.id.ll_wx)
    LinearLayout mLlWx;
    @Bind(R.id.ll_zhifubao)
    LinearLayout mLlZhifubao;
    @Bind(R.id.ll_yinlian)
    LinearLayout mLlYinlian;
    @Bind(R.id.btn_pay)
    Button mBtnPay;
    @Bind(R.id.container)
    LinearLayout mContainer;
    /**
     * Starts at 1, so pressing Pay without tapping a row requests a WeChat payment.
     */
    private int mType = 1;
    /**
     * Stays empty until the server returns payData. A non-empty value blocks switching methods in
     * onClick and is replayed by repay.
     */
    private String wxPayData = "";
    private String alipayData = "";
    OrderCreateResponse orderCreateResponse;
    /**
     * Used together in getDateString: 202403 is parsed with the first format and shown as 2024年03月
     * with the second.
     */
    SimpleDateFormat monthParseFormat = new SimpleDateFormat("yyyyMM");
    SimpleDateFormat monthDisplayFormat = new SimpleDateFormat("yyyy年MM月");
    @Bind(R.id.select_iv)
    ImageView mSelectIv;

    /**
     * setContentView must precede ButterKnife.bind, and bind must precede initData, because
     * initData writes into the bound TextViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        //微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The order arrives as a Serializable extra under the key "OrderCreateResponse". Without
        // it the field is null and initData fails on its first getter.
        orderCreateResponse = (OrderCreateResponse) getIntent().getSerializableExtra("OrderCreateResponse");

        initData();
    }

    private void initData() {
        // The "" + prefix turns the value into text, so a missing value is shown as "null".
        mTvOrderNo.setText("" + orderCreateResponse.getOrderNo());
        mTvOrderName.setText(orderCreateResponse.getUsername());
        mTvOrderBranchName.setText("" + orderCreateResponse.getOrganName());
        mTvOrderMonths.setText(getDateString(orderCreateResponse.getBillMonths()));
        // The amount is held in hundredths. Casting to double before dividing keeps the fraction,
        // so 12050 is shown as 120.50元.
        mTvOrderFee.setText(String.format("%.2f", ((double) orderCreateResponse.getPayAmount() / 100)) + "元");
    }

    /**
     * Joins the months with no separator, so [202401, 202402] gives "2024年01月2024年02月". An empty
     * list gives "". A value that fails to parse is appended as its raw number. Parsing is lenient
     * by default, so an out-of-range month such as 202413 rolls over to 2025年01月 instead of
     * failing.
     */
    public String getDateString(List<Integer> data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            try {
                Date date = monthParseFormat.parse(String.valueOf(data.get(i)));
                sb.append(monthDisplayFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                sb.append(String.valueOf(data.get(i)));
            }
        }
        return sb.toString();
    }

    @Override
    protected int getContextViewId() {
        return 0;
    }

    /**
     * Copies the server-supplied fields, including its signature, into a PayReq and hands it to
     * the WeChat app. sendReq only starts the payment, and the outcome does not come back through
     * this method.
     */
    public void doPay(WeixinPayResponse weixin) {
        PayReq req = new PayReq();
        req.appId = weixin.getAppid();//微信appid
        req.partnerId = weixin.getPartnerid();//商户号
        req.prepayId = weixin.getPrepayid();//预支付交易会话ID
        req.packageValue = weixin.get_package();//扩展字段
        req.nonceStr = weixin.getNoncestr();//随机字符串
        req.timeStamp = weixin.getTimestamp();//时间戳
        req.sign = weixin.getSign();//签名
        api.sendReq(req);
    }

    /**
     * Row taps change the method only while neither payData has been stored. After that, tapping
     * the other method shows a toast asking the user to keep the one the order was created with,
     * and tapping the current one does nothing.
     */
    @OnClick({R.id.ll_wx, R.id.ll_zhifubao, R.id.ll_yinlian, R.id.iv_back, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wx:
                if (TextUtils.isEmpty(wxPayData) && TextUtils.isEmpty(alipayData)) {
                    mType = 1;
                    refresh(mType);
                } else {
                    if (mType == 2) {
                        ToastUtils.toast("当前已用支付宝支付方式创建订单，请继续使用支付宝支付");
                    }
                }
                break;
            case R.id.ll_zhifubao:
                if (TextUtils.isEmpty(wxPayData) && TextUtils.isEmpty(alipayData)) {
                    mType = 2;
                    refresh(mType);
                } else {
                    if (mType == 1) {
                        ToastUtils.toast("当前已用微信支付方式创建订单，请继续使用微信支付");
                    }
                }
                break;
            case R.id.ll_yinlian:
                // Choosing UnionPay closes the whole order screen rather than just refusing the
                // selection.
                Toast.makeText(this, "暂时不支持银联", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.btn_pay:
                pay();
                break;
        }
    }

    /**
     * Marks the chosen row's icon as selected and resets the other two. Each row holds its own
     * select_iv, so the lookup is scoped to that row. onClick only ever passes 1 or 2, and a value
     * outside 1 to 3 changes nothing.
     */
    public void refresh(int type) {
        switch (type) {
            case 1:
                ImageView viewById = (ImageView) mLlWx.findViewById(R.id.select_iv);
                viewById.setImageResource(R.drawable.select);
                viewById = (ImageView) mLlZhifubao.findViewById(R.id.select_iv);
                viewById.setImageResource(R.drawable.shape_select_normal);
                viewById = (ImageView) mLlYinlian.findViewById(R.id.select_iv);
                viewById.setImageResource(R.drawable.shape_select_normal);
                break;
            case 2:
                ImageView viewById1 = (ImageView) mLlWx.findViewById(R.id.select_iv);
                viewById1.setImageResource(R.drawable.shape_select_normal);
                viewById1 = (ImageView) mLlZhifubao.findViewById(R.id.select_iv);
                viewById1.setImageResource(R.drawable.select);
                viewById1 = (ImageView) mLlYinlian.findViewById(R.id.select_iv);
                viewById1.setImageResource(R.drawable.shape_select_normal);
                break;
            case 3:
                // viewById1 is declared in case 2's body, but all cases of a switch share one
                // scope, so here it is assigned before first use.
                viewById1 = (ImageView) mLlWx.findViewById(R.id.select_iv);
                viewById1.setImageResource(R.drawable.shape_select_normal);
                viewById1 = (ImageView) mLlZhifubao.findViewById(R.id.select_iv);
                viewById1.setImageResource(R.drawable.shape_select_normal);
                viewById1 = (ImageView) mLlYinlian.findViewById(R.id.select_iv);
                viewById1.setImageResource(R.drawable.select);
                break;

        }
    }

    public void pay() {
        // Captured in a final local so the callback sees the method the request was sent with.
        final int payType = mType;
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.orderPay);
        // A form POST to ServerConfig.orderPay carrying the access token, the method as text ("1"
        // or "2") and the order number.
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("paytype", payType + "")
                .addParams("orderNo", orderCreateResponse.getOrderNo())
                .build()
                .execute(new BaseStringCallback(ServerConfig.orderPay, this) {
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
                        // Only shows a toast. Nothing is stored, so the lock stays off and Pay can
                        // be pressed again.
                        ToastUtils.toast("发起支付异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // The reply is processed only while getSoftActivity returns non-null.
                            if (getSoftActivity() != null) {
                                Log.e(TAG, "RESPONSE=" + response);
                                Type type = new TypeToken<BaseResponse<PayOrderResponse>>() {
                                }.getType();
                                // The method sent with the request picks the parser, even if
                                // another one was chosen since.
                                if (payType == 1) {
                                    //微信支付
                                    BaseResponse<PayOrderResponse> result = new Gson().fromJson(response, type);
                                    // payData is stored before the SDK is launched, so the method
                                    // lock and repay already see it when the payment screen opens.
                                    if (result.isSuccess()) {
                                        PayOrderResponse payOrderResponse = result.getData();
                                        String payData = payOrderResponse.getPayData();
                                        wxPayData = payData;
                                        doWeixinPay(payData);
                                    } else {
                                        ToastUtils.toast(result.getMsg());
                                    }
                                } else if (payType == 2) {
                                    // Alipay replies are parsed as AlipayResponse instead of
                                    // PayOrderResponse. Both branches read only payData. A payType
                                    // other than 1 or 2 leaves the reply unused.
                                    BaseResponse<AlipayResponse> result = new Gson().fromJson(response, new TypeToken<BaseResponse<AlipayResponse>>() {}.getType());
                                    if (result.isSuccess()) {
                                        AlipayResponse alipayResponse = result.getData();
                                        String payData = alipayResponse.getPayData();
                                        alipayData = payData;
                                        doAlipay(payData);
                                    } else {
                                        ToastUtils.toast(result.getMsg());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.toast("发起支付异常");
                        }
                    }
                });
    }

    /**
     * Built on the main thread as part of the activity, so handleMessage runs there. This is what
     * lets the Alipay worker's result show toasts and start an activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The returned value is not used. Only resultStatus decides the outcome.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the screen stays open and only a toast is shown.
                        Toast.makeText(PartyFeeOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Posts 1, which event() ignores because it only closes on 0. This screen
                        // is closed by the explicit finish below, after PayFailedActivity is
                        // started.
                        EventBus.getDefault().post(1, "EVENT_PAY_STATE");
                        ToastUtils.toast("支付失败");
                        Intent intent = new Intent(PartyFeeOrderActivity.this, PayFailedActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Declared after mHandler, but as a compile-time constant it can still serve as a case label
     * in the switch above.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private void doWeixinPay(String payData) {
        // payData is itself a JSON string holding the WeChat request fields. It is parsed with
        // mGson, which is not declared in this class.
        WeixinPayResponse weixin = mGson.fromJson(payData, WeixinPayResponse.class);
        doPay(weixin);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Passing true asks the
     * SDK to show its loading indicator. Each call starts a separate thread, and the result map
     * travels to mHandler as msg.obj under SDK_PAY_FLAG.
     */
    private void doAlipay(final String payData) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PartyFeeOrderActivity.this);
                Map<String, String> result = alipay.payV2(payData, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Closes the screen only for 0. Any other value, including the 1 posted by mHandler, leaves it
     * open.
     */
    @Subscriber(tag = "EVENT_PAY_STATE")
    public void event(Integer integer) {
        if (integer == 0) {
            finish();
        }
    }

    /**
     * Triggered by PayFailedActivity's retry button. It relaunches the SDK with the stored payData
     * instead of asking the server for a new one, and prefers WeChat when both are set. If neither
     * is set it does nothing.
     */
    @Subscriber(tag = "EVENT_PAY_AGAIN")
    public void repay(Integer integer) {
        if (!TextUtils.isEmpty(wxPayData)) {
            doWeixinPay(wxPayData);
        } else if (!TextUtils.isEmpty(alipayData)) {
            doAlipay(alipayData);
        }
    }
}
