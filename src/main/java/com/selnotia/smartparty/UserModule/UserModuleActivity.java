package com.selnotia.smartparty.UserModule;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.R;

/**
 * Host of the login screens: it starts with LoginFragment, from which registration and the
 * forgotten-password screen are pushed. Back on the login screen leaves the app.
 */
public class UserModuleActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backFinish = true;
        if (savedInstanceState == null) {
            LoginFragment fragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(getContextViewId(), fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    protected int getContextViewId() {
        return R.id.user_module;
    }
}
