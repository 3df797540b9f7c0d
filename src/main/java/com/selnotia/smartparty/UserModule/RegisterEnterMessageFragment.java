/*
 * Takes the second registration step: it collects the password twice, the real name and the sex,
 * then posts them with the phone number and the token from the SMS step to the register endpoint.
 * phone and code arrive through the constructor and are carried across re-creation in the
 * saved-state bundle under PHONE and CODE. On success it opens MainActivity, finishes the host
 * activity, stores the raw response under LOGIN_INFO (the key SplashActivity reads on later
 * launches) and sets the token and user info on the application. Views are bound in onCreateView
 * and unbound in onDestroyView.
 */
package com.selnotia.smartparty.UserModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.Main.MainActivity;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.LoginUserInfo;
import com.selnotia.smartparty.utils.SPUtils;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterEnterMessageFragment extends BaseFragment {

    private static final String TAG = "RegisterEnterMessageFra";
    /**
     * Bundle keys; onSaveInstanceState writes and onCreate reads them, so both must use the same
     * constants.
     */
    public static final String PHONE = "phone";
    public static final String CODE = "code";
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.et_repassword)
    EditText mEtRepassword;
    @Bind(R.id.et_realname)
    EditText mEtRealname;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    @Bind(R.id.et_sex)
    TextView mEtSex;
    /**
     * Phone number verified on the previous screen, sent as mobile.
     */
    private String phone;
    /**
     * Token returned by the SMS check, sent as msgToken; it is the response data, not the digits
     * the user typed.
     */
    private String code;

    public RegisterEnterMessageFragment(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    /**
     * Lets the system re-create the fragment. phone and code then come from the state that
     * onSaveInstanceState stored.
     */
    public RegisterEnterMessageFragment() {
    }

    /**
     * savedInstanceState is non-null only on re-creation, when the no-argument constructor left
     * phone and code unset and they must be read back here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString(PHONE);
            code = savedInstanceState.getString(CODE);
            Log.i(TAG, "PHONE=" + phone);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PHONE, phone);
        outState.putString(CODE, code);
    }

    @Override
    protected View onCreateView() {

        View rootView = View.inflate(getContext(), R.layout.fragment_register_input_message, null);
        ButterKnife.bind(this, rootView);

        initTopBar();
        return rootView;
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    private void initTopBar() {
        mTvTitle.setText("注册");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Runs the checks in order: name, password, repeat; a false result from any of them returns
     * without sending a request.
     */
    private void startRegister() {
        if (!validEditText(mEtRealname, "真实姓名", 2)) return;
        if (!validEditText(mEtPassword, "密码", 8)) return;
        if (!validEditText(mEtRepassword, "重复密码", 8)) return;

        // Both values are trimmed before comparing, so "abcd1234 " and "abcd1234" count as equal,
        // and the trimmed password is what gets sent.
        if (!mEtRepassword.getText().toString().trim().equals(mEtPassword.getText().toString().trim())) {
            Toast.makeText(PartyApplication.getInstance(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = mEtRealname.getText().toString().trim();
        // Only the text shown in the field is read; the request maps any text containing 男 to "1"
        // and everything else, including an empty field, to "2".
        String sex = mEtSex.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();

        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.register);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("mobile", phone)
                .addParams("msgToken", code)
                .addParams("password", password)
                .addParams("username", name)
                //性别:1=男；2=女
                .addParams("sex", sex.contains("男") ? "1" : "2")
                .build()
                .execute(new BaseStringCallback(ServerConfig.register, getActivity()) {
                    // The progress layer is shown here and closed in onAfter, which runs after
                    // both the success and the error path.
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

                    // Does not call super, so the base callback's own error handling is skipped
                    // and only this toast appears.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.toast("注册网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Any exception while parsing, such as a null result from an empty body,
                        // shows the error toast, and the screen stays as it is.
                        try {

                            Type type = new TypeToken<BaseResponse<LoginUserInfo>>() {
                            }.getType();
                            BaseResponse<LoginUserInfo> result = new Gson().fromJson(response, type);
                            // Navigation happens first; the remaining lines still run in this same
                            // callback, so the stored login and the application state are set
                            // before MainActivity is shown.
                            if (result.isSuccess()) {
                                Intent intent = new Intent(getSoftActivity(), MainActivity.class);
                                startActivity(intent);
                                getSoftActivity().finish();
                                // The whole JSON string is stored, not the parsed object, so the
                                // splash screen can parse it again with the same
                                // BaseResponse<LoginUserInfo> type.
                                SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO", response);
                                PartyApplication.getInstance().setAccessToken(result.getToken());
                                PartyApplication.getInstance().setLoginUserInfo(result.getData());
                            } else {
                                ToastUtils.toast(result.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.toast("注册网络异常");
                        }
                    }
                });

    }


    /**
     * Shared by the submit button and the sex field; the view id chooses the branch.
     */
    @OnClick({R.id.btn_submit, R.id.et_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                startRegister();
                break;
            case R.id.et_sex:

                final String items[] = {"男", "女"};
                // The dialog always opens with the first item checked, whatever the field
                // currently shows.
                int checkIndex = 0;


                new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(checkIndex)
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row's index in items, so 0 writes 男 and 1
                                // writes 女.
                                mEtSex.setText(items[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Back image handler; returns to the previous fragment without any request.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        popBackStack();
    }
}
