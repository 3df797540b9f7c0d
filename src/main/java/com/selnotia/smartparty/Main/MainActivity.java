package com.selnotia.smartparty.Main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.GTServiceManager;
import com.selnotia.smartparty.ActivityModule.ActivityFragment;
import com.selnotia.smartparty.ActivityModule.NewThingsFragment;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.R;

/**
 * Main screen: bottom tabs 首页, 消息, 新鲜事, 活动 and 我的. Each tab's fragment is added to the
 * content area the first time the tab is chosen and is then shown or hidden, so it keeps its state.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String[] TAGS = {"home", "message", "new_things", "activity", "my"};

    private TextView[] mTabs = new TextView[TAGS.length];
    private Fragment[] mFragments = new Fragment[TAGS.length];

    @Override
    protected int getContextViewId() {
        // The layout is set directly in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs[0] = (TextView) findViewById(R.id.tab_home);
        mTabs[1] = (TextView) findViewById(R.id.tab_message);
        mTabs[2] = (TextView) findViewById(R.id.tab_new_things);
        mTabs[3] = (TextView) findViewById(R.id.tab_activity);
        mTabs[4] = (TextView) findViewById(R.id.tab_my);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            mTabs[i].setOnClickListener(this);
            // After a re-creation the fragment manager has restored the fragments added before.
            mFragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        selectTab(0);
        // NetVersion hands the push service's context to its callback as the Activity.
        GTServiceManager.context = this;
        NetVersion.initVersion();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == view) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i != index && mFragments[i] != null) {
                ft.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            ft.add(R.id.fl_main_content, mFragments[index], TAGS[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(getResources().getColor(
                    i == index ? R.color.main_red_color : R.color.home_tab_normal_color));
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MessageFragmentBak();
            case 2:
                return new NewThingsFragment();
            case 3:
                return new ActivityFragment();
            default:
                return new MyFragment();
        }
    }
}
