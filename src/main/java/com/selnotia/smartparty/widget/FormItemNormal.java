/*
 * Builds a form row with a title on the left and, on the right, either an editable EditText or a
 * read-only TextView with an arrow. The formRightEditable XML attribute picks the side and
 * defaults to editable. Only the constructors taking an AttributeSet run init, which reads the
 * attributes, inflates the layout into this view and binds the child views. getContent, setContent
 * and the click report all go through rightEditable, so they always use the visible side, and
 * formKey is an opaque string carried for callers.
 */
package com.selnotia.smartparty.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnotia.smartparty.R;

/**
 * @Description:簡單的表单Item，支持居左文字，居右為 Et or Tv
 */

public class FormItemNormal extends RelativeLayout {
    @Bind(R.id.item_title)
    TextView mItemTitle;
    @Bind(R.id.item_et_content)
    EditText mItemEtContent;
    @Bind(R.id.item_tv_content)
    TextView mItemTvContent;
    @Bind(R.id.item_container)
    RelativeLayout mItemContainer;
    @Bind(R.id.tv_line)
    TextView mTvLine;
    @Bind(R.id.item_right_arrow)
    ImageView mItemRightArrow;
    private OnItemClickedListener mOnItemClickedListener;
    private Context mContext;
    /**
     * 关联的key
     */
    private String formKey;
    /**
     * 分割线是否可见,默认可见
     */
    private boolean devideLineVisiable;
    /**
     * 右侧可编辑，EditText 否则为 TextView
     */
    private boolean rightEditable;

    public FormItemNormal(Context context) {
        super(context);
        mContext = context;
    }

    public FormItemNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public FormItemNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.FormItemNormal);
        String titleText = typedArray.getString(R.styleable.FormItemNormal_formTitle);
        String contentText = typedArray.getString(R.styleable.FormItemNormal_formValue);

        String hintStr = typedArray.getString(R.styleable.FormItemNormal_formTextHint);

        formKey = typedArray.getString(R.styleable.FormItemNormal_formKey);
        // Both flags default to true when the attribute is absent: the divider shows and the right
        // side is editable.
        devideLineVisiable = typedArray.getBoolean(R.styleable.FormItemNormal_formShowDivider, true);
        rightEditable = typedArray.getBoolean(R.styleable.FormItemNormal_formRightEditable, true);

        // All values are read into locals before recycle, because a TypedArray must not be used
        // after it is recycled.
        typedArray.recycle();

        //加载主布局
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's views to this row and returns this row,
        // so the bind below gets the same object as target and source.
        View itemView = inflater.inflate(R.layout.foritem_normal, this);
        //注入控件
        ButterKnife.bind(itemView, this);
        //设置标题文字
        mItemTitle.setText(titleText);
        //右侧可编辑则显示EditText，否则显示TextView
        if (rightEditable) {
            //显示EditText
            mItemEtContent.setVisibility(View.VISIBLE);
            mItemEtContent.setHint(hintStr);
            mItemEtContent.setText(contentText);
            //隐藏TextView
            mItemTvContent.setVisibility(View.GONE);
            // The arrow shows only for read-only rows.
            mItemRightArrow.setVisibility(View.GONE);
        } else {
            //显示TextView
            mItemTvContent.setHint(hintStr);
            // In read-only mode the TextView shows the value and hint, while the hidden EditText
            // still gets the hint but no text.
            mItemEtContent.setHint(hintStr);
            mItemEtContent.setVisibility(View.GONE);
            mItemTvContent.setVisibility(View.VISIBLE);
            mItemRightArrow.setVisibility(View.VISIBLE);
            mItemTvContent.setText(contentText);
        }
        // With the default true the divider shows; setting formShowDivider to false removes it
        // from layout.
        mTvLine.setVisibility(devideLineVisiable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.item_container)
    public void onViewClicked() {
        // With no listener set, a tap on the row does nothing.
        if (mOnItemClickedListener != null) {
            // Reports the item's content from whichever side is shown.
            mOnItemClickedListener.itemClicked(getContent());
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        mOnItemClickedListener = onItemClickedListener;
    }

    public EditText getItemEtContent() {
        return mItemEtContent;
    }

    public ImageView getItemRightArrow() {
        return mItemRightArrow;
    }

    public TextView getItemTvContent() {
        return mItemTvContent;
    }

    /**
     * 获取关联的key
     *
     * @return
     */
    public String getFormKey() {
        return formKey;
    }

    /**
     * 设置关联的key
     *
     * @param formKey
     */
    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    /**
     * Reads only the side chosen at init, e.g. a read-only row whose TextView shows "A" returns
     * "A" whatever the hidden EditText holds.
     */
    public String getContent() {
        return rightEditable ? mItemEtContent.getText().toString() : mItemTvContent.getText().toString();
    }

    /**
     * Writes to the same side getContent reads, so a set followed by a get returns s.
     */
    public void setContent(String s) {
        if (rightEditable) {
            mItemEtContent.setText(s);
        } else {
            mItemTvContent.setText(s);
        }

    }

    /**
     * Called on each row tap with the row's current content.
     */
    public interface OnItemClickedListener {
        void itemClicked(String content);
    }


    public String getTitle() {
        return mItemTitle.getText().toString();
    }

}
