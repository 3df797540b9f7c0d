/*
 * Changes the signed-in user's password. startModify checks the old, new and repeated password
 * fields through validEditText and requires the new and repeated values to match after trimming.
 * It then posts the access token, the old password and the new password to the modify endpoint,
 * and on success saves the new password in preferences and pops back. The top bar's back button
 * also pops back, and rl_forget_pwd opens ForgetPasswordFragment on top. Views bound in
 * onCreateView are unbound in onDestroyView.
 */
package com.selnotia.smartparty.UserModule;

import android.os.Bundle;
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
import com.selnotia.smartparty.utils.SPUtils;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

public class ModifyPasswordFragment extends BaseFragment {
    private static final String TAG = "ForgetPasswordFragment";


    @Bind(R.id.topbar)
    QMUITopBar mTopbar;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.et_repassword)
    EditText mEtRepassword;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    @Bind(R.id.et_old_pwd)
    EditText mEtOldPwd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateView() {

        // Views are bound right after inflation because initTopBar uses mTopbar on the next line.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_modify_password, null);
        ButterKnife.bind(this, rootView);
        initTopBar();

        return rootView;
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    private void initTopBar() {

        // The back arrow added here pops this fragment off the back stack.
        mTopbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopbar.setTitle("修改密码");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void startModify() {

        String oldPwd;
        String password;
        String rePassword;
        // Fields are checked in the order old, new, repeat; the first failure returns before any
        // request.
        if (!validEditText(mEtOldPwd, "旧密码", 8)) {
            return;
        }
        if (!validEditText(mEtPassword, "密码", 8)) {
            return;
        }
        if (!validEditText(mEtRepassword, "重复密码", 8)) {
            return;
        }
        // The comparison uses trimmed text, so "abc12345 " and "abc12345" count as equal; a
        // mismatch shows a toast and sends nothing.
        if (!mEtRepassword.getText().toString().trim().equals(mEtPassword.getText().toString().trim())) {
            Toast.makeText(PartyApplication.getInstance(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        oldPwd = mEtOldPwd.getText().toString().trim();
        password = mEtPassword.getText().toString().trim();
        rePassword = mEtRepassword.getText().toString().trim();
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.modifyPassword);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("beforePassword", oldPwd)
                .addParams("password", password)
                .addParams("passwordConfirm", password)
                .build()
                .execute(new BaseStringCallback(ServerConfig.modifyPassword, getActivity()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressLayer("修改密码中,请稍候");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        closeProgressLayer();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shown when the request fails; the catch in onResponse shows the same
                        // text when the body cannot be parsed or handled.
                        ToastUtils.toast("修改密码异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            Type type = new TypeToken<BaseResponse<String>>() {
                            }.getType();
                            BaseResponse<String> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                // Saves the new password under the password preference key before
                                // leaving the screen.
                                SPUtils.put(PartyApplication.getInstance(), "password", password);
                                ToastUtils.toast("修改密码成功");
                                popBackStack();

                            } else {
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike the mobile screen, a parse failure here is also reported to
                            // the user.
                            ToastUtils.toast("修改密码异常");
                        }
                    }
                });

    }


    @OnClick({R.id.btn_submit, R.id.rl_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                startModify();
                break;
            case R.id.rl_forget_pwd:
                // A new ForgetPasswordFragment is created on each click and opened through the
                // base class's startFragment.
                ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
                startFragment(forgetPasswordFragment);
                break;
        }
    }


}
