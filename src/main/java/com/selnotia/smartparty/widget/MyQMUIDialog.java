package com.selnotia.smartparty.widget;

import android.content.Context;
import android.view.Window;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.selnotia.smartparty.utils.ScreenUtils;

/**
 * QMUIDialog variant for long choice lists such as the nations.
 */
public class MyQMUIDialog extends QMUIDialog {

    public MyQMUIDialog(Context context) {
        super(context);
    }

    /**
     * The checkable list of QMUIDialog in a dialog half the screen high; the list scrolls inside
     * it.
     */
    public static class CheckableDialogBuilder extends QMUIDialog.CheckableDialogBuilder {

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public QMUIDialog create() {
            QMUIDialog dialog = super.create();
            Window window = dialog.getWindow();
            window.setLayout(window.getAttributes().width, ScreenUtils.getScreenHeight(mContext) / 2);
            return dialog;
        }
    }
}
