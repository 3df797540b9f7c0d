/*
 * Builds a popup from pop_bottom_layout with three buttons over a dimmed backdrop. The
 * constructors taking width and height validate the type, set touch, size and background, and then
 * call initViews, which inflates and binds the views and wires the clicks. A button tap reports
 * index 0, 1 or 2 to the listener and then dismisses the popup, while a tap on the container only
 * dismisses. backgroundAlpha dims the host activity's window, and PopupDismissListener restores it
 * to full opacity once attached as the dismiss listener.
 */
package com.selnotia.smartparty.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnotia.smartparty.R;
import com.selnotia.smartparty.utils.ScreenUtils;

public class BottomPopWindow extends PopupWindow implements View.OnClickListener {


    /**
     * These are the only two type values the four-argument constructor accepts; the stored mType
     * is not read anywhere else in this class.
     */
    public static final int POP_BTN_TYPE_THREE = 0;
    public static final int POP_BTN_TYPE_TWO = 1;

    public interface OnActionClickedListener {
        /**
         * 按键点击事件
         *
         * @param position
         */
        void onActionClicked(int position);
    }

    int mType = POP_BTN_TYPE_THREE;

    @Bind(R.id.btn_pop_3)
    Button btnPop3;
    @Bind(R.id.btn_pop_2)
    Button btnPop2;
    @Bind(R.id.btn_pop_1)
    Button btnPop1;
    @Bind(R.id.pop_container)
    RelativeLayout popContainer;
    /**
     * Filled by initViews in display order (0 is btnPop1, 1 is btnPop2, 2 is btnPop3); the text
     * and color setters index into it.
     */
    Button[] btnPops = new Button[3];
    private String[] btnText = new String[3];

    private int[] btnTextColor;

    private OnActionClickedListener onActionClickedListener;

    protected Activity mActivity;
    protected Context mContext;
    protected int mScreenWidth, mScreenHeight;
    protected View contentView;

    public OnActionClickedListener getOnActionClickedListener() {
        return onActionClickedListener;
    }

    public void setOnActionClickedListener(OnActionClickedListener onActionClickedListener) {
        this.onActionClickedListener = onActionClickedListener;
    }


    public BottomPopWindow(Context context, int width, int height) {
        this(context, width, height, POP_BTN_TYPE_THREE);
    }

    public BottomPopWindow(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public BottomPopWindow(Context context, int width, int height, int type) {
        mContext = context;
        mActivity = (Activity) context;

        // Any value other than the two constants fails here before any window setup, e.g. type 2
        // throws.
        if (!(type == POP_BTN_TYPE_THREE || type == POP_BTN_TYPE_TWO)) {
            throw new IllegalArgumentException("弹窗类型只能为0或者1");
        } else {
            mType = type;
        }
        // 设置PopupWindow可触摸
        setFocusable(true);
        setTouchable(true);
        // Together with the non-null background set below, this lets a touch outside the popup
        // dismiss it.
        setOutsideTouchable(true);
        // 获取屏幕宽和高
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        mScreenHeight = ScreenUtils.getScreenHeight(mContext);
        setWidth(width);
        setHeight(height);
        // 设置半透明背景
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    public void initViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_bottom_layout, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        btnPop1.setOnClickListener(this);
        btnPop2.setOnClickListener(this);
        btnPop3.setOnClickListener(this);
        btnPops[0] = btnPop1;
        btnPops[1] = btnPop2;
        btnPops[2] = btnPop3;

        // A tap on the container outside the buttons, which handle their own clicks, closes the
        // popup without notifying the listener.
        popContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPopWindow.this.dismiss();
            }
        });
    }

    /**
     * Applies colors only when exactly three resource ids are given, and ignores null or any other
     * length. Entry i colors btnPops[i], e.g. textColors[0] colors btnPop1.
     */
    public void setBtnTextColor(@ColorRes int[] textColors) {
        if (textColors != null && textColors.length == 3) {
            for (int i = 0; i < textColors.length; i++) {
                btnPops[i].setTextColor(mContext.getResources().getColor(textColors[i]));
            }
        }
    }

    /**
     * Same rule as the color setter: exactly three string resource ids, with entry i becoming the
     * text of btnPops[i].
     */
    public void setBtnText(@StringRes int[] btnText) {
        if (btnText != null && btnText.length == 3) {
            for (int i = 0; i < btnText.length; i++) {
                btnPops[i].setText(btnText[i]);
            }
        }
    }

    /**
     * Maps the clicked id to an index (btn_pop_1 to 0, btn_pop_2 to 1, btn_pop_3 to 2). It
     * notifies the listener before dismissing, and the popup dismisses even when no listener is
     * set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pop_1:
                if (onActionClickedListener != null) {
                    onActionClickedListener.onActionClicked(0);
                }

                dismiss();
                break;
            case R.id.btn_pop_2:
                if (onActionClickedListener != null) {
                    onActionClickedListener.onActionClicked(1);
                }

                dismiss();

                break;
            case R.id.btn_pop_3:
                if (onActionClickedListener != null) {
                    onActionClickedListener.onActionClicked(2);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing here attaches it, so callers pass an instance to setOnDismissListener; as an inner
     * class it needs an enclosing BottomPopWindow.
     */
    public class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 当popupWindow消失时将背景改为原来的透明度
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置所在Activity窗口的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the host activity's whole window, e.g. 0.5f while the popup shows
        // and 1f after. mActivity is set only by the constructors taking width and height.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
