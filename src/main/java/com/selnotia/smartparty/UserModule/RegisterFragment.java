/*
 * Runs the first registration step: it requests an SMS code for the entered phone number and then
 * checks the typed code with the server. A successful send disables the get-code button and runs a
 * 120-second countdown on its label; the timer is kept in countDownTimer so onDestroyView can
 * cancel it. A successful check opens RegisterEnterMessageFragment with the trimmed number and the
 * response data as its code. Both requests show a progress layer from onBefore to onAfter and
 * toast the server message when it reports failure.
 */
package com.selnotia.smartparty.UserModule;

import android.os.CountDownTimer;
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
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterFragment extends BaseFragment {
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.et_username)
    EditText mEtUsername;
    @Bind(R.id.btn_get_code)
    Button mBtnGetCode;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.btn_register)
    Button mBtnRegister;
    /**
     * Null until the first successful send; each later successful send replaces it with a new
     * timer.
     */
    CountDownTimer countDownTimer;

    @Override
    protected View onCreateView() {
        View rootView = View.inflate(getContext(), R.layout.fragment_register, null);
        ButterKnife.bind(this, rootView);

        initTopBar();
        return rootView;
    }

    private void initTopBar() {
        mTvTitle.setText(R.string.register);
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    /**
     * Views are unbound before the timer is cancelled; cancelling stops further ticks from writing
     * to a button that no longer belongs to a visible view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.btn_get_code, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                startGetCode();
                break;
            case R.id.btn_register:
                startValid();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void startGetCode() {
        // The number is sent as typed here, while startValid trims it before sending.
        if (!validEditText(mEtUsername, "手机号", 11)) return;

        String username = mEtUsername.getText().toString();

        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.sendRegisterSms);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("mobile", username)
                .build()
                .execute(new BaseStringCallback(ServerConfig.sendRegisterSms, getActivity()) {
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
                        ToastUtils.toast("获取验证码异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A parse failure is only printed; no toast is shown, unlike the onError
                        // path.
                        try {
                            Type type = new TypeToken<BaseResponse<String>>() {
                            }.getType();
                            BaseResponse<String> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {

                                //发送验证码成功,开始倒计时
                                mBtnGetCode.setEnabled(false);
                                // Runs 120000 ms with a tick each 1000 ms; the label shows whole
                                // seconds left, e.g. 119500 ms remaining shows "119".
                                countDownTimer = new CountDownTimer(120 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            // Guarded because a tick can arrive after the views
                                            // were unbound.
                                            mBtnGetCode.setText(millisUntilFinished / 1000 + "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        try {
                                            // Restores the label and re-enables the button so a
                                            // new code can be requested.
                                            mBtnGetCode.setText("发送验证码");
                                            mBtnGetCode.setEnabled(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                };
                                countDownTimer.start();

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
     * Both fields must pass validEditText before any request; the number and code are trimmed
     * before sending.
     */
    private void startValid() {
        if (!validEditText(mEtUsername, "手机号", 11)) return;
        if (!validEditText(mEtCode, "验证码", 6)) return;

        String username = mEtUsername.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.validateRegisterSms);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("mobile", username)
                .addParams("smscode", code)
                .build()
                .execute(new BaseStringCallback(ServerConfig.validateRegisterSms, getActivity()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressLayer("验证验证码中,请稍候");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        closeProgressLayer();

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.toast("验证验证码异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {

                            Type type = new TypeToken<BaseResponse<String>>() {
                            }.getType();
                            BaseResponse<String> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {

                                //跳转页面
                                //验证码校验成功
                                RegisterEnterMessageFragment fragment = new RegisterEnterMessageFragment(username, result.getData());
                                startFragment(fragment);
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
     * Back image handler; leaves this screen without cancelling the countdown until the view is
     * destroyed.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        popBackStack();
    }
}
