/*
 * Hosts either the password screen or the mobile screen, chosen by the int extra "type": a value
 * of 1, or a missing extra because the default is 1, gives ModifyPasswordFragment, and any other
 * value gives ModifyMobileFragment. The fragment is added to user_module and to the back stack
 * under its simple class name, but only when savedInstanceState is null, so recreation does not
 * add a second copy.
 */
package com.selnotia.smartparty.UserModule;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.R;

public class ModifyPasswordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backFinish = true;
        int type = getIntent().getIntExtra("type", 1);
        if (savedInstanceState == null) {
            BaseFragment fragment;
            if (type == 1) {
                fragment = new ModifyPasswordFragment();
            } else {
                fragment = new ModifyMobileFragment();
            }
            getSupportFragmentManager().beginTransaction().add(getContextViewId(), fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    protected int getContextViewId() {
        return R.id.user_module;
    }
}
