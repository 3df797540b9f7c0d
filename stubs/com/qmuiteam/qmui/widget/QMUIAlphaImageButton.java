// Stand-in for the QMUI library's QMUIAlphaImageButton: the ImageButton that QMUITopBar adds.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.widget.ImageButton;

public class QMUIAlphaImageButton extends ImageButton {
    public QMUIAlphaImageButton(Context context) {
        super(context);
    }
}
