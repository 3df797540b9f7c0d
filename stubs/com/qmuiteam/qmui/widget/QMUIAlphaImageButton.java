// Stand-in for the QMUI library's QMUIAlphaImageButton: an ImageButton that turns half transparent while pressed.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.widget.ImageButton;

public class QMUIAlphaImageButton extends ImageButton {
    public QMUIAlphaImageButton(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
