/*
 * Shows the topic list inside a screen with a back button. The base onCreate first installs a bare
 * FrameLayout with id fl_topic_container. activity_shared_topic then replaces it, so the
 * TopicFragment goes into the view with that id in the layout.
 */
package com.selnotia.smartparty.ActivityModule;

import android.os.Bundle;
import android.view.View;

import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.R;

/**
 * Topic list screen opened from the share chooser: a title bar with back over a TopicFragment.
 */
public class SharedTopicActivity extends BaseFragmentActivity {

    @Override
    protected int getContextViewId() {
        return R.id.fl_topic_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_topic);
        // The back button finishes at once and skips the base class's fragment back-stack
        // handling.
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only on a first creation; after a re-creation the restored fragment would otherwise be
        // added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(getContextViewId(), new TopicFragment()).commit();
        }
    }
}
