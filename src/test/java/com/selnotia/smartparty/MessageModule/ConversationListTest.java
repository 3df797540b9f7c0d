/*
 * Builds a PartyEaseConversationList by hand in a bare Activity, from four meetings fetched from
 * the test server, each paired with the chat conversation of its room. It then checks the row
 * text, the colour attribute, a refresh after a new message, and filtering by title. The row
 * helper turns an adapter position into a child index by subtracting the first visible position,
 * so it works only for rows on screen.
 */
package com.selnotia.smartparty.MessageModule;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.Main.model.EMConversationModel;
import com.selnotia.smartparty.Model.PartyMeeting;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.widget.PartyEaseConversationList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ConversationListTest extends AppTestSupport {

    private static String row(PartyEaseConversationList list, int position, int id) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsMeetingRowsWithHelperTextRefreshesAndFilters() {
        // The first four meetings of the server's list, each with its chat room's conversation.
        String token = JsonParser.parseString(server.call("user/login.ason", "mobile", MOBILE, "password", PASSWORD))
                .getAsJsonObject().get("token").getAsString();
        // A page size of 4 returns exactly the four meetings the loop below uses, in the server's
        // order.
        JsonObject page = JsonParser.parseString(server.call("meeting/list.json", "token", token, "pageNo", "1", "pageSize", "4"))
                .getAsJsonObject().getAsJsonObject("data");
        List<EMConversationModel> models = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PartyMeeting meeting = new Gson().fromJson(page.getAsJsonArray("list").get(i), PartyMeeting.class);
            // One message is sent into each room before the lookup, so getConversation(..., false)
            // finds an existing conversation with a last message to show.
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("第" + (i + 1) + "条", meeting.getChatRoomId()));
            EMConversationModel model = new EMConversationModel();
            model.setPartyMeeting(meeting);
            model.setEMConversation(EMClient.getInstance().chatManager().getConversation(meeting.getChatRoomId(), false));
            models.add(model);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set turns the primary text colour red, which the Color.RED check on the
        // first row's name depends on.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cvsListPrimaryTextColor, "#ff0000")
                .build();
        PartyEaseConversationList list = new PartyEaseConversationList(activity, attrs);
        // The formatter prefixes "[文字] ", so the assertions can tell that the list uses it for the
        // message column.
        list.init(models, lastMessage -> "[文字] " + lastMessage.getText());
        activity.setContentView(list);
        // Pumping lets layout run, so the list has children to read.
        pump(100);

        assertEquals(4, list.getChildCount());
        assertEquals("党小组会（第42期）", row(list, 0, R.id.tv_name));
        assertEquals("[文字] 第1条", row(list, 0, R.id.tv_message));
        assertEquals(Color.RED, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor());

        String room = models.get(1).getPartyMeeting().getChatRoomId();
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("新消息", room));
        // refresh must pick up the newest message of the second room, which then shows in row 1.
        list.refresh();
        pump(100);
        assertEquals("[文字] 新消息", row(list, 1, R.id.tv_message));

        list.filter("党课");
        // The filter result is waited for through the adapter count rather than checked at once.
        // Only one of the four titles contains 党课.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        pump(100);
        assertEquals("党课（第39期）", list.getItem(0).getPartyMeeting().getTitle());
        assertEquals("党课（第39期）", row(list, 0, R.id.tv_name));

        // An empty filter must bring all four rows back.
        list.filter("");
        waitUntil(() -> list.getAdapter().getCount() == 4);
    }
}
