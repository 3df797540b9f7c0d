/*
 * Lets a signed-in user change the bound mobile number in two server calls. startGetCode posts the
 * access token and the entered number to the SMS endpoint and, on success, locks the get-code
 * button behind a 120-second countdown held in countDownTimer. startValid then posts token,
 * number, code and password to the change endpoint and, on success, stores the new number under
 * the username preference and leaves the screen. Both calls check their fields through
 * validEditText first and show a progress layer between onBefore and onAfter. onDestroyView
 * cancels the countdown before unbinding the button its ticks write to.
 */
package com.selnotia.smartparty.UserModule;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.utils.SPUtils;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

public class ModifyMobileFragment extends BaseFragment {


    /**
     * Created only after a successful SMS request and null until then, which is why onDestroyView
     * checks it before cancelling.
     */
    CountDownTimer countDownTimer;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.et_mobile)
    EditText mEtMobile;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.btn_get_code)
    Button mBtnGetCode;


    @Override
    protected View onCreateView() {
        // The @Bind fields below are usable only after ButterKnife.bind runs here and until
        // onDestroyView unbinds them, so initTopBar must come after the bind.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_modify_mobile, null);
        ButterKnife.bind(this, rootView);
        initTopBar();
        return rootView;
    }

    private void initTopBar() {
        mTvTitle.setText("修改绑定手机号");
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling first stops onTick and onFinish from writing to mBtnGetCode after
        // ButterKnife.unbind has set it to null.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ButterKnife.unbind(this);
    }

    private void startGetCode() {
        // A false result from validEditText ends the method before any request is sent.
        if (!validEditText(mEtMobile, "手机号", 11)) {
            return;
        }
        String username = mEtMobile.getText().toString();
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.sendChangeMobileSms);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("mobile", username)
                .build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressLayer("获取验证码,请稍候");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        closeProgressLayer();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the other callbacks here, onError does not call super, so this
                        // toast is the only reaction to a failed request.
                        ToastUtils.toast("获取验证码异常");
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // The anonymous TypeToken subclass keeps the generic
                            // BaseResponse<String> type at runtime so Gson can parse the body; any
                            // parse or handling failure falls into the catch below and is only
                            // printed.
                            Type type = new TypeToken<BaseResponse<String>>() {
                            }.getType();
                            BaseResponse<String> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                // Disabling the button before the timer starts blocks a second SMS
                                // request until onFinish enables it again.
                                mBtnGetCode.setEnabled(false);
                                // Runs for 120000 ms and ticks every 1000 ms; a tick with 87500 ms
                                // left shows 87500 / 1000 = 87 on the button, because integer
                                // division drops the fraction.
                                countDownTimer = new CountDownTimer(120000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            // The try keeps an exception raised while updating the
                                            // button from escaping the timer callback.
                                            mBtnGetCode.setText(millisUntilFinished / 1000 + "");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFinish() {
                                        try {
                                            // Restores the button label and lets the user request
                                            // another code.
                                            mBtnGetCode.setText("发送验证码");
                                            mBtnGetCode.setEnabled(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                countDownTimer.start();
                                ToastUtils.toast(result.getMsg());

                            } else {
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void startValid() {

        String username;
        String password;
        String code;

        // Fields are checked in the order mobile, code, password, and the first one that fails
        // stops the request.
        if (!validEditText(mEtMobile, "手机号", 11)) {
            return;
        }
        if (!validEditText(mEtCode, "验证码", 6)) {
            return;
        }
        if (!validEditText(mEtPassword, "密码", 8)) {
            return;
        }


        // Values are trimmed before sending; username is also captured by onResponse to store the
        // new number.
        username = mEtMobile.getText().toString().trim();
        code = mEtCode.getText().toString().trim();
        password = mEtPassword.getText().toString().trim();


        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.changeMobile);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("mobile", username)
                .addParams("smscode", code)
                .addParams("password", password)
                .build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressLayer("修改绑定手机号中,请稍候");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        closeProgressLayer();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.toast("修改绑定手机号异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            Type type = new TypeToken<BaseResponse<String>>() {
                            }.getType();
                            BaseResponse<String> result = new Gson().fromJson(response, type);

                            if (result.isSuccess()) {

                                // Stores the new mobile under the username key, so later reads of
                                // that preference see the new number.
                                SPUtils.put(PartyApplication.getInstance(), "username", username);


                                // Leaves this screen only when the change succeeds; on failure the
                                // user stays and sees the server message.
                                popBackStack();
                                ToastUtils.toast("修改绑定手机号成功");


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
     * ButterKnife routes iv_back clicks to this no-argument overload, while the other two buttons
     * use the View overload below.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        popBackStack();
    }

    @OnClick({R.id.btn_get_code, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBackStack();
                break;
            case R.id.btn_get_code:
                startGetCode();
                break;
            // btn_register submits the mobile change through startValid.
            case R.id.btn_register:
                startValid();
                break;
        }
    }
}
