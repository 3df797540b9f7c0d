package com.selnotia.smartparty.ApplyModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.R;

/**
 * Hosts one application form, chosen by the int extra "type": 1 PartyInFragment, 2
 * MemberUsefulFragment, 3 LegadAidlFragment, 4 CareHelpFragment, 5 MeetingReportFragment (which
 * gets the int extra "id" as its "id" argument). The title bar shows the "title" extra. The forms
 * anchor their photo menu to rl_container and finish this activity after a successful submit.
 */
public class PartyApplyActivity extends BaseFragmentActivity {

    @Override
    protected int getContextViewId() {
        return R.id.rl_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_apply);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a re-creation the fragment manager restores the form itself.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(getIntent().getIntExtra("type", 1));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rl_container, fragment)
                    .commit();
        }
    }

    private Fragment createFragment(int type) {
        switch (type) {
            case 2:
                return new MemberUsefulFragment();
            case 3:
                return new LegadAidlFragment();
            case 4:
                return new CareHelpFragment();
            case 5:
                MeetingReportFragment fragment = new MeetingReportFragment();
                Bundle args = new Bundle();
                args.putInt("id", getIntent().getIntExtra("id", 0));
                fragment.setArguments(args);
                return fragment;
            case 1:
            default:
                return new PartyInFragment();
        }
    }
}
