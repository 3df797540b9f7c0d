/*
 * Chat screen for one meeting. onCreate reads the PartyMeeting extra and closes with a toast if it
 * is missing. Otherwise init joins the meeting's chat room, opens that room's local conversation
 * and wires up the list and the send button. mList backs the list adapter, and refreshMessages
 * refills it from the conversation. Both onResume and sendMessage call refreshMessages, so the
 * list always shows what the conversation holds at that moment. onResume checks mConversation
 * because init is skipped when the extra is missing.
 */
package com.selnotia.smartparty.MessageModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Model.PartyMeeting;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.LoginUserInfo;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat room of one meeting (the "chat_room" PartyMeeting extra): shows the meeting's title and the
 * messages of its chat room, and sends a typed text message into that room.
 */
public class ChatRoomActivity extends BaseFragmentActivity {

    private PartyMeeting mMeeting;
    private EMConversation mConversation;
    private EditText mEtMessage;
    private ListView mLvMessages;

    /**
     * mList is the adapter's backing list. refreshMessages clears and refills this same object
     * rather than replacing it, so the adapter keeps seeing current data.
     */
    CommonAdapter<EMMessage> mCommonAdapter;
    List<EMMessage> mList = new ArrayList<>();
    /**
     * Formats each message's epoch-millisecond time to the minute, in the device's default time
     * zone.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected int getContextViewId() {
        // Returns 0 because the layout is set directly in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        mMeeting = (PartyMeeting) getIntent().getSerializableExtra("chat_room");
        // Without a meeting there is no room id to join, so the screen closes before init runs.
        if (mMeeting == null) {
            ToastUtils.toast("数据有误");
            finish();
            return;
        }
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(mMeeting.getTitle());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String roomId = mMeeting.getChatRoomId();
        // roomId comes from getChatRoomId, which falls back to the meeting id as text. A meeting
        // with id 7 and no room id from the server therefore joins room "7".
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, mMeeting.getTitle());
        // The conversation is keyed by the same room id that sendMessage addresses, and
        // refreshMessages reads from it.
        mConversation = EMClient.getInstance().chatManager().getConversation(roomId, true);

        // Each row shows the sender (empty text when getFrom is null), the formatted time and the
        // message's getText().
        mCommonAdapter = new CommonAdapter<EMMessage>(activity, R.layout.list_item_chat_message, mList) {
            @Override
            protected void convert(ViewHolder viewHolder, EMMessage item, int position) {
                viewHolder.setText(R.id.tv_from, item.getFrom() == null ? "" : item.getFrom());
                viewHolder.setText(R.id.tv_time, mSimpleDateFormat.format(new Date(item.getMsgTime())));
                viewHolder.setText(R.id.tv_content, item.getText());
            }
        };
        mLvMessages = (ListView) findViewById(R.id.lv_messages);
        // tv_empty shows in place of the list while mList holds no messages.
        mLvMessages.setEmptyView(findViewById(R.id.tv_empty));
        mLvMessages.setAdapter(mCommonAdapter);

        mEtMessage = (EditText) findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages may have come into the room while this screen was in the background.
        if (mConversation != null) {
            refreshMessages();
        }
    }

    private void sendMessage() {
        // The text is trimmed first, so input of only spaces counts as empty and is refused with a
        // toast.
        String text = mEtMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.toast("请输入内容");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, mMeeting.getChatRoomId());
        LoginUserInfo userInfo = PartyApplication.getInstance().getLoginUserInfo();
        // When user info is held, the sender is set to the user's username, which rows then show
        // in tv_from. When none is held, the sender that createTxtSendMessage set stays.
        if (userInfo != null) {
            message.setFrom(userInfo.getUsername());
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // The input is cleared only after the send call, and the conversation is reread right away
        // so the list shows its current state.
        mEtMessage.setText("");
        refreshMessages();
    }

    /**
     * Shows the room's messages, oldest first, and scrolls to the newest.
     */
    private void refreshMessages() {
        mList.clear();
        mList.addAll(mConversation.getAllMessages());
        mCommonAdapter.notifyDataSetChanged();
        if (!mList.isEmpty()) {
            // Selecting the last index scrolls to the newest message; with 5 messages that is
            // position 4. The step is skipped on an empty list, where the index would be -1.
            mLvMessages.setSelection(mList.size() - 1);
        }
    }
}
