package com.selnotia.smartparty.Base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.google.gson.Gson;

/**
 * Base of the app's activities. A subclass that hosts BaseFragments returns its container id from
 * getContextViewId(); onCreate then sets a FrameLayout with that id as the content view. A subclass
 * that returns 0 sets its own content view after super.onCreate.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * This activity, for the places that need an Activity or a Context.
     */
    protected Activity activity;
    protected Gson mGson;
    /**
     * True when the host keeps its first fragment on the back stack and is to finish at once when
     * that last fragment is popped, instead of removing it first.
     */
    protected boolean backFinish;

    private ProgressDialog mProgressLayer;

    protected abstract int getContextViewId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mGson = new Gson();
        if (getContextViewId() != 0) {
            FrameLayout container = new FrameLayout(this);
            container.setId(getContextViewId());
            setContentView(container);
        }
    }

    /**
     * Shows the fragment in the container, on the back stack, in place of the current one.
     */
    public void startFragment(BaseFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Goes back one fragment. When no fragment would be left, the activity finishes.
     */
    public void popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 1) {
            fm.popBackStack();
            return;
        }
        if (count == 1 && !backFinish && !fm.isStateSaved()) {
            fm.popBackStackImmediate();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        popBackStack();
    }

    public void showProgressLayer(String msg) {
        showProgressLayer(msg, true);
    }

    public void showProgressLayer(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (mProgressLayer == null) {
            mProgressLayer = new ProgressDialog(this);
            mProgressLayer.setIndeterminate(true);
        }
        mProgressLayer.setMessage(msg);
        mProgressLayer.setCancelable(cancelable);
        mProgressLayer.setCanceledOnTouchOutside(false);
        mProgressLayer.show();
    }

    public void closeProgressLayer() {
        if (mProgressLayer != null && mProgressLayer.isShowing()) {
            mProgressLayer.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        closeProgressLayer();
        super.onDestroy();
    }
}
