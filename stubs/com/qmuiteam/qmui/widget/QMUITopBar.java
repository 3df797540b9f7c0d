// Stand-in for the QMUI library's QMUITopBar: a bar with a centred title and an optional back button on the left.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.R;

public class QMUITopBar extends RelativeLayout {
    private TextView mTitleView;

    /**
     * Unlike the library's QMUITopBar, which takes its styling from its attributes and theme, this
     * stub reads none of them: the back icon, title size and title colour are fixed below.
     */
    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIAlphaImageButton addLeftBackImageButton() {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setImageResource(R.drawable.qmui_icon_topbar_back);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("返回");
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(size, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(button, lp);
        return button;
    }

    public TextView setTitle(String title) {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTitleView.setTextColor(getResources().getColor(R.color.qmui_config_color_white));
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mTitleView, lp);
        }
        mTitleView.setText(title);
        return mTitleView;
    }
}
