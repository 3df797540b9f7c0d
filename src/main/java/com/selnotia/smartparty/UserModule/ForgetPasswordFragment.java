/*
 * Drives a two-step password change by phone: the user asks for an SMS code for a mobile number,
 * then sends the number, the code and a new password. Clicks arrive through onViewClicked, which
 * routes to startGetCode or startRegister. Each of these checks its inputs, posts form parameters
 * through OkHttpUtils, shows a progress layer during the request and parses the JSON reply with
 * Gson into a BaseResponse. A successful code request locks the code button for a two-minute
 * countdown held in countDownTimer, which onDestroyView cancels. A successful submit shows the
 * server message and pops back.
 */
package com.selnotia.smartparty.UserModule;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.LoginUserInfo;
import com.selnotia.smartparty.utils.CheckUtils;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

public class ForgetPasswordFragment extends BaseFragment {

    private static final String TAG = "ForgetPasswordFragment";
    @Bind(R.id.topbar)
    QMUITopBar mTopbar;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.et_repassword)
    EditText mEtRepassword;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    @Bind(R.id.et_mobile)
    EditText mEtMobile;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.btn_get_code)
    Button mBtnGetCode;
    /**
     * Set only after a successful code request and read in onDestroyView. It is null until then,
     * which is why the cancel there is guarded.
     */
    CountDownTimer countDownTimer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateView() {
        // Binding must happen right after inflation and before initTopBar, because initTopBar
        // dereferences mTopbar, which stays null until bind runs.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_forget_password, null);
        ButterKnife.bind(this, rootView);
        initTopBar();
        return rootView;
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    private void initTopBar() {
        // The back button pops this fragment off the stack rather than finishing the activity.
        mTopbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopbar.setTitle("忘记密码");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from writing to mBtnGetCode after the view is gone.
        // CountDownTimer is not tied to the fragment lifecycle and would otherwise keep firing.
        try {
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure: phone format, then password, repeat
     * password and code through validEditText with 8, 8 and 6, then equality of the two passwords.
     * Only one message is shown per tap.
     */
    private void startRegister() {
        if (!CheckUtils.checkCellphone(mEtMobile.getText().toString())) {
            ToastUtils.toast("手机号码格式不正确");
            return;
        } else if (!validEditText(mEtPassword, "密码", 8)) {
            return;
        } else if (!validEditText(mEtRepassword, "重复密码", 8)) {
            return;
        } else if (!validEditText(mEtCode, "验证码", 6)) {
            return;
        }

        // Both sides are trimmed before comparing, so "abc12345 " and "abc12345" count as equal.
        // The trimmed password is the value that gets sent.
        if (!mEtRepassword.getText().toString().trim().equals(mEtPassword.getText().toString().trim())) {
            Toast.makeText(PartyApplication.getInstance(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = mEtPassword.getText().toString().trim();
        String repassword = mEtRepassword.getText().toString().trim();

        // 2. 获得控件上的值
        String username = mEtMobile.getText().toString();


        // 3. 调用okHttp发送请求给服务器
        // 目的：服务器接受请求之后，用户数据将以JSON数据格式返回给客户端（android app端）
        // 上传地址
        final StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.forgetPassword);
        // Posts the form as mobile, smscode, password and passwordConfirm. onBefore opens the
        // progress layer before sending, and onAfter closes it once the request ends.
        OkHttpUtils.post().url(sb.toString())
                .addParams("mobile", username)
                .addParams("smscode", mEtCode.getText().toString())
                .addParams("password", password)
                .addParams("passwordConfirm", password)
                .build()
                .execute(new BaseStringCallback(ServerConfig.register, getActivity()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressLayer("注册中,请稍候");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        closeProgressLayer();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Overridden without calling super, so this toast is the only report of a
                        // network failure. OkHttpUtils still calls onAfter after onError, so the
                        // progress layer closes.
                        ToastUtils.toast("注册网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Any parse failure is caught and only logged, so the user sees no message
                        // in that case. This includes an empty body, for which Gson returns null
                        // and isSuccess then throws.
                        try {
                            Type type = new TypeToken<BaseResponse<LoginUserInfo>>() {
                            }.getType();
                            //  2.使用Gson解析JSON数据
                            //  3. 使用BaseRespone 的类接收
                            BaseResponse<LoginUserInfo> result = new Gson().fromJson(response, type);
                            // On success the server message is shown and the fragment pops back to
                            // the previous screen. On failure only the message is shown, and the
                            // inputs stay for a retry.
                            if (result.isSuccess()) {
                                ToastUtils.toast(result.getMsg());
                                popBackStack();
                            } else {
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    @OnClick({R.id.btn_submit, R.id.btn_get_code})
    public void onViewClicked(View view) {
        // Routes both buttons by view id. Any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.btn_submit:
                startRegister();
                break;
            case R.id.btn_get_code:
                startGetCode();
                break;
        }
    }

    /**
     * Only the phone format is checked here, so a code can be requested before any password is
     * typed.
     */
    private void startGetCode() {
        if (!CheckUtils.checkCellphone(mEtMobile.getText().toString())) {
            ToastUtils.toast("手机号码格式不正确");
            return;
        }
        String username = mEtMobile.getText().toString();

        // 3. 调用okHttp发送请求给服务器
        // 目的：服务器接受请求之后，用户数据将以JSON数据格式返回给客户端（android app端）
        // 上传地址
        final StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.sendForgetPasswordSms);
        OkHttpUtils.post().url(sb.toString())
                .addParams("mobile", username).build()
                .execute(new BaseStringCallback(ServerConfig.sendForgetPasswordSms, getActivity()) {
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
                        try {
                            Type type = new TypeToken<BaseResponse<String>>() {
                            }.getType();
                            //  2.使用Gson解析JSON数据
                            //  3. 使用BaseRespone 的类接收
                            BaseResponse<String> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                // The button is disabled before the countdown starts, so no new
                                // code can be requested until onFinish enables it again.
                                mBtnGetCode.setEnabled(false);
                                // Runs for 120000 ms with a tick every 1000 ms. Each tick shows
                                // the whole seconds left by integer division, so 119400 ms shows
                                // 119. The label counts down from about 120 until onFinish
                                // restores it.
                                countDownTimer = new CountDownTimer(120000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            mBtnGetCode.setText("" + millisUntilFinished / 1000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        try {
                                            mBtnGetCode.setText("发送验证码");
                                            mBtnGetCode.setEnabled(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } else {
                                ToastUtils.toast(result.getMsg());

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

}
