/*
 * Settings screen with two rows that both open ModifyPasswordActivity, and the int "type" extra
 * tells it which change to make. The activity is itself the click listener for the back arrow and
 * both rows, and onClick sorts the clicks by view id.
 */
package com.selnotia.smartparty.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.UserModule.ModifyPasswordActivity;

/**
 * Settings: change the password (ModifyPasswordActivity type 1) or the bound phone (type 2).
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected int getContextViewId() {
        // The layout is set directly in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // One listener serves three views, so every click path is in onClick. A new row needs both
        // a setOnClickListener call here and a case there.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_modify_password).setOnClickListener(this);
        findViewById(R.id.rl_modify_mobile).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click id that no case matches falls through without doing anything.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_modify_password:
                openModify(1);
                break;
            case R.id.rl_modify_mobile:
                openModify(2);
                break;
        }
    }

    /**
     * Each call starts a new ModifyPasswordActivity. The value goes under the key "type": 1 for
     * the password row, 2 for the phone row.
     */
    private void openModify(int type) {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
