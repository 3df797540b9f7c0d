/*
 * Drives the login screen. It fills in saved credentials, checks the account and password, and
 * posts them to the login URL. On success it opens MainActivity and finishes the current activity.
 * Login state is shared in two places: SPUtils preferences under USERNAME, PASSWORD, AUTO_LOGIN
 * and LOGIN_INFO, and the token and user info set on PartyApplication. The register button and the
 * forgot-password link push RegisterFragment or ForgetPasswordFragment onto the fragment stack.
 */
package com.selnotia.smartparty.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.Main.MainActivity;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.LoginUserInfo;
import com.selnotia.smartparty.utils.SPUtils;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.autolayout.utils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

public class LoginFragment extends BaseFragment {

    /**
     * Preference keys read in onCreateView and written after a login reply. AUTO_LOGIN is written
     * true on success and false on a rejected login.
     */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String AUTO_LOGIN = "AUTO_LOGIN";
    @Bind(R.id.topbar)
    QMUITopBar mTopbar;
    @Bind(R.id.et_username)
    EditText mEtUsername;
    @Bind(R.id.et_password)
    EditText mEtPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Besides calling super, the lifecycle overrides only log their own names through L.e,
        // which traces the order in which the fragment's callbacks run.
        L.e("--------onCreate--------");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View onCreateView() {
        L.e("--------onCreateView--------");
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_login, null);
        ButterKnife.bind(this, rootView);
        String username = (String) SPUtils.get(PartyApplication.getInstance(), USERNAME, "");
        String password = (String) SPUtils.get(PartyApplication.getInstance(), PASSWORD, "");
        boolean autologin = (boolean) SPUtils.get(PartyApplication.getInstance(), AUTO_LOGIN, false);
        // The fields are filled only when both saved values are non-empty, so a stored username
        // without a password leaves both fields blank.
        if (TextUtils.isEmpty(username) == false && TextUtils.isEmpty(password) == false) {
            mEtUsername.setText(username);
            mEtPassword.setText(password);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        L.e("--------onActivityCreated--------");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("--------onResume--------");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e("--------onPause--------");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e("--------onDestroyView--------");
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    /**
     * Handles the two buttons by id. The forgot-password link goes to the other overload.
     */
    @OnClick({R.id.btn_login_in, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login_in:
                startLogin();
                break;
            case R.id.btn_register:
                BaseFragment fragment = new RegisterFragment();
                startFragment(fragment);
                break;
        }
    }

    private void startLogin() {
        // The outer try only logs failures raised while building or enqueuing the request. Errors
        // in the reply are handled inside the callback.
        try {
            // Checking stops at the first failing field, username before password, with 11 and 8
            // passed to validEditText. Neither value is trimmed before it is sent.
            if (!validEditText(mEtUsername, "账号", 11)) {
                return;
            } else if (!validEditText(mEtPassword, "密码", 8)) {
                return;
            }

            final String username = mEtUsername.getText().toString();
            final String password = mEtPassword.getText().toString();

            final StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.login_url);
            L.e(sb.toString());
            OkHttpUtils.post().url(sb.toString()).addParams("mobile", username).addParams("password", password).build()
                    .execute(new StringCallback() {
                        // The progress layer opens before the request and closes in onAfter, which
                        // OkHttpUtils calls after both onResponse and onError.
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            showProgressLayer("登录中,请稍候");
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            closeProgressLayer();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            ToastUtils.toast("登录异常");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                //通过Gson指定BaseResponse<LoginUserInfo> 为type
                                Type type = new TypeToken<BaseResponse<LoginUserInfo>>() {
                                }.getType();

                                //  2.使用Gson解析JSON数据
                                //  3. 使用BaseRespone 的类接收
                                BaseResponse<LoginUserInfo> result = new Gson().fromJson(response, type);

                                // finish() only schedules the activity to close, so the writes
                                // after it still run. They store the raw JSON under LOGIN_INFO,
                                // the token and user data on PartyApplication, and the credentials
                                // with AUTO_LOGIN set to true.
                                if (result.isSuccess()) {
                                    // 5.用户跳转启动MainActivity
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                    //缓存登录信息已供自动登录使用
                                    SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO", response);
                                    PartyApplication.getInstance().setAccessToken(result.getToken());
                                    PartyApplication.getInstance().setLoginUserInfo(result.getData());
                                    SPUtils.put(PartyApplication.getInstance(), USERNAME, username);
                                    SPUtils.put(PartyApplication.getInstance(), PASSWORD, password);
                                    SPUtils.put(PartyApplication.getInstance(), AUTO_LOGIN, true);
                                } else {
                                    // A rejected login clears the auto-login flag but keeps any
                                    // username and password saved earlier.
                                    SPUtils.put(PartyApplication.getInstance(), AUTO_LOGIN, false);
                                    ToastUtils.toast(result.getMsg());
                                }
                            } catch (Exception e) {
                                // Also reached when the body is empty, because Gson then returns
                                // null and isSuccess throws. The user sees the general login error
                                // toast.
                                e.printStackTrace();
                                ToastUtils.toast("登录异常");
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound separately, so the forgot-password link pushes ForgetPasswordFragment without passing
     * through the id switch.
     */
    @OnClick(R.id.tv_forget_pwd)
    public void onViewClicked() {
        BaseFragment fragment = new ForgetPasswordFragment();
        startFragment(fragment);
    }
}
