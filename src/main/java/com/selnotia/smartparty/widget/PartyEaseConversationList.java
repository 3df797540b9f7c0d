/*
 * Shows conversation models in a ListView through a PartyEaseConversationAdapter, with text colors
 * and sizes read from the EaseConversationList XML attributes. Construction only reads the
 * styling. init(list) or init(list, helper) must run before addItem, getItem or filter, because
 * those dereference the adapter it creates. refresh coalesces repeated calls into one queued
 * handler message that calls notifyDataSetChanged.
 */
package com.selnotia.smartparty.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.selnotia.smartparty.Main.model.EMConversationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表
 */
public class PartyEaseConversationList extends ListView {
    /**
     * context
     */
    protected Context context;

    /**
     * adapter
     */
    protected PartyEaseConversationAdapter adapter;

    /**
     * primary color for the content
     */
    protected int primaryColor;

    /**
     * primary text size in px
     */
    protected int primarySize;

    /**
     * secondary color of the conversation item
     */
    protected int secondaryColor;

    /**
     * secondary text size in px
     */
    protected int secondarySize;

    /**
     * time color
     */
    protected int timeColor;

    /**
     * The only message code the handler acts on; other codes are ignored.
     */
    protected final int MSG_REFRESH_ADAPTER_DATA = 0;

    /**
     * time text size
     */
    protected float timeSize;

    /**
     * Replaced at init by the caller's list itself, not a copy, so addItem also adds to that list.
     */
    protected List<EMConversationModel> conversations = new ArrayList<>();

    protected List<EMConversationModel> passedListRef = null;

    private EaseConversationListHelper conversationListHelper;

    public PartyEaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PartyEaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Sizes default to 0 when unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseConversationList);

        primaryColor = ta.getColor(R.styleable.EaseConversationList_cvsListPrimaryTextColor, getResources().getColor(com.selnotia.smartparty.R.color.list_itease_primary_color));
        secondaryColor = ta.getColor(R.styleable.EaseConversationList_cvsListSecondaryTextColor, getResources().getColor(com.selnotia.smartparty.R.color.list_itease_secondary_color));
        // The time color falls back to the same secondary color resource as the secondary text.
        timeColor = ta.getColor(R.styleable.EaseConversationList_cvsListTimeTextColor, getResources().getColor(com.selnotia.smartparty.R.color.list_itease_secondary_color));
        primarySize = ta.getDimensionPixelSize(R.styleable.EaseConversationList_cvsListPrimaryTextSize, 0);
        secondarySize = ta.getDimensionPixelSize(R.styleable.EaseConversationList_cvsListSecondaryTextSize, 0);
        // getDimension keeps the fractional pixel value as a float, while the two sizes above are
        // converted to whole pixels.
        timeSize = ta.getDimension(R.styleable.EaseConversationList_cvsListTimeTextSize, 0);

        ta.recycle();
    }

    /**
     * Passing a null helper keeps any helper that was set earlier.
     */
    public void init(List<EMConversationModel> conversationList) {
        init(conversationList, null);
    }

    public void init(List<EMConversationModel> conversationList, EaseConversationListHelper helper) {
        conversations = conversationList;
        // A null helper keeps the one from setConversationListHelper or an earlier init instead of
        // clearing it.
        if (helper != null) {
            conversationListHelper = helper;
        }
        // Each init builds a new adapter that receives the current helper and the styling read
        // from the attributes.
        adapter = new PartyEaseConversationAdapter(context, 0, conversationList);
        adapter.setCvsListHelper(conversationListHelper);
        adapter.setPrimaryColor(primaryColor);
        adapter.setPrimarySize(primarySize);
        adapter.setSecondaryColor(secondaryColor);
        adapter.setSecondarySize(secondarySize);
        adapter.setTimeColor(timeColor);
        adapter.setTimeSize(timeSize);

        setAdapter(adapter);
    }

    /**
     * Requires a prior init, since the adapter is created there.
     */
    public void addItem(EMConversationModel item) {
        conversations.add(item);
        adapter.notifyDataSetChanged();
    }

    public EMConversationModel getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * At most one refresh is queued at a time, e.g. ten calls before the handler runs cause a
     * single notifyDataSetChanged.
     */
    public void refresh() {
        if (!handler.hasMessages(MSG_REFRESH_ADAPTER_DATA)) {
            handler.sendEmptyMessage(MSG_REFRESH_ADAPTER_DATA);
        }
    }

    public void filter(CharSequence str) {
        // Delegates to the adapter's Filter, which works asynchronously and publishes its results
        // on the main thread.
        adapter.getFilter().filter(str);
    }

    /**
     * set conversation list helper
     *
     * @param helper
     */
    public void setConversationListHelper(EaseConversationListHelper helper) {
        // Takes effect only for adapters built by a later init; the current adapter keeps the
        // helper it was given.
        this.conversationListHelper = helper;
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs this view, so queued
     * refreshes run on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_ADAPTER_DATA:
                    // A refresh queued before any init finds no adapter and does nothing.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * set helper ot conversation list
     *
     */
    public interface EaseConversationListHelper {
        /**
         * on set the last message item, return secondary string
         *
         * @return
         */
        String onSetItemSecondaryText(EMMessage lastMessage);
    }

}
