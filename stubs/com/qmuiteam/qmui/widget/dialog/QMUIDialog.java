// Stand-in for the QMUI library's QMUIDialog: a plain untitled dialog, and CheckableDialogBuilder listing items with one checked.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A list of items with the item at the checked index marked. A tap calls the listener with
     * (dialog, index); the dialog stays open until the listener dismisses it.
     */
    public static class CheckableDialogBuilder {
        protected final Context mContext;
        protected int mCheckedIndex = -1;
        protected CharSequence[] mItems = new CharSequence[0];
        protected DialogInterface.OnClickListener mOnClickListener;

        public CheckableDialogBuilder(Context context) {
            mContext = context;
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            mCheckedIndex = checkedIndex;
            return this;
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mOnClickListener = listener;
            return this;
        }

        /** The dialog's content: a single-choice list of the items. */
        protected View onCreateContent(final QMUIDialog dialog) {
            ListView listView = new ListView(mContext);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_list_item_single_choice, mItems));
            if (mCheckedIndex >= 0 && mCheckedIndex < mItems.length) {
                listView.setItemChecked(mCheckedIndex, true);
                listView.setSelection(mCheckedIndex);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCheckedIndex = position;
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(dialog, position);
                    }
                }
            });
            return listView;
        }

        public QMUIDialog create() {
            QMUIDialog dialog = new QMUIDialog(mContext);
            dialog.setContentView(onCreateContent(dialog));
            return dialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
