/*
 * Covers the 消息 tab and the screens it opens: the paged meeting list, its two top message rows,
 * the contacts link, a meeting's chat room and the per-type message list. openMessagesTab returns
 * the tab's view and hands the main activity back through a one-element array. Tests that need
 * more or fewer server rows change the server's array inside synchronized (server) and put the
 * saved rows back in finally. Later tests then find the server as it was. Every list count
 * includes two extra positions, a header and a footer.
 */
package com.selnotia.smartparty.MessageModule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.H5Module.H5Activity;
import com.selnotia.smartparty.Model.PartyMeeting;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.MessageResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTabTest extends AppTestSupport {

    /** Starts the app logged in and taps the 消息 tab; returns the tab's view. */
    private static View openMessagesTab(Activity[] main) throws Exception {
        storeLogin();
        main[0] = startApp();
        click(main[0], R.id.tab_message);
        Fragment tab = ((FragmentActivity) main[0]).getSupportFragmentManager().findFragmentByTag("message");
        // The fragment exists once the tab is tapped; waiting for its view keeps this from
        // returning null.
        waitUntil(() -> tab.getView() != null);
        return tab.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsLatestMessagesPagesMeetingsAndOpensItsScreens() throws Exception {
        // 40 older meetings at the server make 82: three pages of 40.
        JsonArray seeded = serverState().getAsJsonArray("meetings").deepCopy();
        // The deepCopy taken above matters because getAsJsonArray gives the live array. Restoring
        // that same array would put back the 40 added rows as well.
        synchronized (server) {
            for (int i = 1; i <= 40; i++) {
                JsonObject row = new JsonObject();
                // Ids 101 to 140 and rooms room2001 to room2040. Each createDate is one hour
                // (3600000 ms) before the previous one, so row 40 is the oldest.
                row.addProperty("id", 100 + i);
                row.addProperty("title", "早前会议" + i);
                row.addProperty("meettingTopic", "学习");
                row.addProperty("chatRoomId", "room" + (2000 + i));
                row.addProperty("createDate", 1700000000000L - i * 3600000L);
                serverState().getAsJsonArray("meetings").add(row);
            }
        }
        try {
            // The checks live in their own method so the restore in finally runs however they end.
            meetingsTab();
        } finally {
            synchronized (server) {
                serverState().add("meetings", seeded);
            }
        }
    }

    private static void meetingsTab() throws Exception {
        Activity[] main = new Activity[1];
        View tab = openMessagesTab(main);
        ListView meetings = (ListView) tab.findViewById(R.id.rv);
        // The header and the footer are the two extra positions.
        waitUntil(() -> meetings.getCount() == 40 + 2);
        assertEquals("任务提醒：请完成第11项学习任务", text(tab.findViewById(R.id.top1), R.id.tv_content));
        assertEquals("支部共享动态第11条", text(tab.findViewById(R.id.top2), R.id.tv_content));

        // The first page gives 40 rows plus 2. The second load brings 80, and the third adds only
        // the last 2, for 82.
        loadMore(meetings);
        waitUntil(() -> meetings.getCount() == 80 + 2);
        loadMore(meetings);
        waitUntil(() -> meetings.getCount() == 82 + 2);
        // After the short last page, a further load-more must send no request, so the count of
        // meeting/list.json requests stays the same.
        int asked = server.requests("meeting/list.json");
        loadMore(meetings);
        pump(300);
        assertEquals("no page after the last", asked, server.requests("meeting/list.json"));
        assertEquals(82 + 2, meetings.getCount());

        // A pull on the header refreshes without opening the row under the finger; a tap opens it.
        drag(meetings, 5, 100, 200, 300, 300);
        assertNull(shadowOf(main[0]).getNextStartedActivity());
        assertEquals(82 + 2, meetings.getCount());
        drag(meetings, 5, 5);
        // The first meeting row is 党小组会（第42期）, and it travels whole as the serializable
        // "chat_room" extra.
        Intent room = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("党小组会（第42期）", ((PartyMeeting) room.getSerializableExtra("chat_room")).getTitle());

        tab.findViewById(R.id.top1).performClick();
        pump(50);
        Intent list = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(PartyMessagActivity.class.getName(), list.getComponent().getClassName());
        // top1 opens the message list with type 1; top2 opens it with type 2 and the title 共享动态.
        assertEquals(1, list.getIntExtra("type", 0));
        tab.findViewById(R.id.top2).performClick();
        pump(50);
        list = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(2, list.getIntExtra("type", 0));
        assertEquals("共享动态", list.getStringExtra("title"));

        tab.findViewById(R.id.tv_contacts).performClick();
        pump(50);
        Intent h5 = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        // The contacts link opens a fixed organisation chart URL in the H5 screen.
        assertEquals("http://www.org-app.example/#/organization-chart", h5.getStringExtra("url"));
        assertEquals("组织通讯录", h5.getStringExtra("title"));
    }

    @Test
    public void meetingChatRoomShowsRoomMessagesAndSendsTypedText() throws Exception {
        Activity[] main = new Activity[1];
        View tab = openMessagesTab(main);
        ListView meetings = (ListView) tab.findViewById(R.id.rv);
        // A count above 2 means at least one meeting row besides the header and footer.
        waitUntil(() -> meetings.getCount() > 2);
        // A message sent into room1042 beforehand, with its sender set, must be the last one the
        // room shows when it opens.
        EMMessage earlier = EMMessage.createTxtSendMessage("明天下午两点开会", "room1042");
        earlier.setFrom("李四");
        EMClient.getInstance().chatManager().sendMessage(earlier);

        // Position 1 is the first meeting, since position 0 is the header.
        meetings.performItemClick(null, 1, 0);
        Activity room = next(main[0]);
        assertEquals("党小组会（第42期）", text(room, R.id.tv_title));
        ListView messages = (ListView) room.findViewById(R.id.lv_messages);
        int before = messages.getCount();
        assertTrue(before >= 1);
        assertEquals("明天下午两点开会", ((EMMessage) messages.getItemAtPosition(before - 1)).getText());

        // Sending with an empty field only shows a toast and adds nothing.
        click(room, R.id.btn_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, messages.getCount());

        type(room, R.id.et_message, "收到，准时参加");
        click(room, R.id.btn_send);
        assertEquals(before + 1, messages.getCount());
        EMMessage sent = (EMMessage) messages.getItemAtPosition(before);
        assertEquals("收到，准时参加", sent.getText());
        // The sent message carries the logged-in account as sender, not the sender set on the
        // earlier message.
        assertEquals("张三", sent.getFrom());
        assertEquals("", text(room, R.id.et_message));
        // The message must reach the SDK's conversation too, not only the screen's list.
        assertEquals("收到，准时参加",
                EMClient.getInstance().chatManager().getConversation("room1042", false).getLastMessage().getText());
    }

    @Test
    public void messageListPagesByTypeToTheLastPage() throws Exception {
        // 15 older task messages at the server make 26 of type 1: three pages of 10.
        JsonArray messages = serverState().getAsJsonArray("messages");
        // A deep copy is needed because new rows are added to this same live array, and the
        // restore must drop them.
        JsonArray seeded = messages.deepCopy();
        synchronized (server) {
            for (int i = 1; i <= 15; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", 100 + i);
                row.addProperty("type", 1);
                row.addProperty("content", "早前任务" + i);
                row.addProperty("createDate", 1740000000000L - i * 3600000L);
                messages.add(row);
            }
        }
        try {
            Activity[] main = new Activity[1];
            View tab = openMessagesTab(main);
            tab.findViewById(R.id.top1).performClick();
            pump(50);
            Activity screen = next(main[0]);
            ListView list = (ListView) screen.findViewById(R.id.xlistview);
            // The first page is 10 messages plus header and footer.
            waitUntil(() -> list.getCount() == 10 + 2);
            assertEquals("任务消息", text(screen, R.id.tv_title));
            // Position 1 is the newest message, just below the header.
            assertEquals("任务提醒：请完成第11项学习任务", ((MessageResponse) list.getItemAtPosition(1)).getContent());
            assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());

            loadMore(list);
            waitUntil(() -> list.getCount() == 20 + 2);
            loadMore(list);
            waitUntil(() -> list.getCount() == 26 + 2);
            // The 26 messages sit at positions 1 to 26. The last one is the oldest added row, i =
            // 15, with the largest time offset.
            assertEquals("早前任务15", ((MessageResponse) list.getItemAtPosition(26)).getContent());
            // The footer is drawn straight from the adapter at the last position; its first child
            // must be hidden once no page is left.
            ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
            assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
            int asked = server.requests("message/list.json");
            loadMore(list);
            pump(300);
            assertEquals("no page after the last", asked, server.requests("message/list.json"));
        } finally {
            synchronized (server) {
                serverState().add("messages", seeded);
            }
        }
    }

    @Test
    public void noMessagesShowPlaceholderAndEmptyView() throws Exception {
        JsonObject db = serverState();
        // Here the original array is kept as it is rather than copied, because it is swapped out
        // for an empty one instead of being changed.
        JsonArray seeded;
        synchronized (server) {
            seeded = db.getAsJsonArray("messages");
            db.add("messages", new JsonArray());
        }
        try {
            Activity[] main = new Activity[1];
            View tab = openMessagesTab(main);
            // With no messages, both top rows fall back to 暂无新消息.
            waitUntil(() -> "暂无新消息".equals(text(tab.findViewById(R.id.top1), R.id.tv_content)));
            assertEquals("暂无新消息", text(tab.findViewById(R.id.top2), R.id.tv_content));

            tab.findViewById(R.id.top1).performClick();
            pump(50);
            Activity list = next(main[0]);
            waitUntil(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
            assertEquals("任务消息", text(list, R.id.tv_title));
            // A count of 2 means only the header and footer are left.
            assertEquals(2, ((ListView) list.findViewById(R.id.xlistview)).getCount());
        } finally {
            synchronized (server) {
                db.add("messages", seeded);
            }
        }
    }
}
