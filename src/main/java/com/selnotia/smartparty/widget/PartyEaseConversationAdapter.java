/*
 * ArrayAdapter over EMConversationModel rows that a title filter can narrow. The list given to the
 * constructor stays the full data. ConversationFilter builds a separate filteredList, and getCount
 * and getItem read that list whenever it is non-null, so getView shows the filtered rows without
 * changing the full list. Colours, sizes and the helper for the message text come in through
 * setters. They are applied on every getView, so a change shows on the next drawing of a row.
 */
package com.selnotia.smartparty.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.selnotia.smartparty.Main.model.EMConversationModel;
import com.selnotia.smartparty.Model.PartyMeeting;
import com.selnotia.smartparty.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of PartyEaseConversationList: the meeting's title, the text of the conversation's last
 * message (given by the list's helper when there is one) and that message's time. The filter keeps
 * the rows whose meeting title contains the typed text; an empty text shows all rows again.
 */
public class PartyEaseConversationAdapter extends ArrayAdapter<EMConversationModel> {

    /**
     * This is the same list object handed to ArrayAdapter, kept here so the filter can read the
     * full rows. Changes the owner makes to it are seen by the next filter run.
     */
    private final List<EMConversationModel> conversationList;
    /**
     * The rows the last filter kept, or null when no filter is in force.
     */
    private List<EMConversationModel> filteredList;
    private ConversationFilter conversationFilter;
    private PartyEaseConversationList.EaseConversationListHelper cvsListHelper;

    /**
     * setTextColor applies these on every row with no check, and 0 as a colour is fully
     * transparent. The colour setters therefore need to be called before rows show.
     */
    private int primaryColor;
    private int secondaryColor;
    private int timeColor;
    /**
     * primarySize and secondarySize are whole pixels, while timeSize keeps fractions. All three go
     * to setTextSize as raw pixels.
     */
    private int primarySize;
    private int secondarySize;
    private float timeSize;

    /**
     * Times show month, day, hour and minute but no year, in the default time zone.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public PartyEaseConversationAdapter(Context context, int resource, List<EMConversationModel> objects) {
        super(context, resource, objects);
        conversationList = objects;
    }

    @Override
    public int getCount() {
        // After a filter has run with text, the count is the number of kept rows. A filter run
        // with empty text sets filteredList back to null, and the full list counts again.
        return filteredList != null ? filteredList.size() : super.getCount();
    }

    @Override
    public EMConversationModel getItem(int position) {
        // Positions index whichever list getCount used, so the two methods must follow the same
        // rule.
        return filteredList != null ? filteredList.get(position) : super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as given. Every text and colour below is written again, with
        // empty text when there is no last message, so no old values stay on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_party_conversation, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView message = (TextView) convertView.findViewById(R.id.tv_message);
        TextView time = (TextView) convertView.findViewById(R.id.tv_time);

        EMConversationModel model = getItem(position);
        PartyMeeting meeting = model.getPartyMeeting();
        name.setText(meeting == null ? "" : meeting.getTitle());

        EMConversation conversation = model.getEMConversation();
        EMMessage lastMessage = conversation == null ? null : conversation.getLastMessage();
        if (lastMessage != null) {
            // When the helper is set, it supplies the second line; without it the message's
            // getText() is shown.
            message.setText(cvsListHelper != null ? cvsListHelper.onSetItemSecondaryText(lastMessage) : lastMessage.getText());
            // The time shown is the last message's time, not the meeting's createDate.
            time.setText(mSimpleDateFormat.format(new Date(lastMessage.getMsgTime())));
        } else {
            message.setText("");
            time.setText("");
        }

        name.setTextColor(primaryColor);
        message.setTextColor(secondaryColor);
        time.setTextColor(timeColor);
        // A size of 0 means none was set in the layout, so the row's own size stays.
        if (primarySize != 0) {
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, primarySize);
        }
        if (secondarySize != 0) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondarySize);
        }
        if (timeSize != 0) {
            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused, so repeated getFilter calls share one instance.
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter();
        }
        return conversationFilter;
    }

    public void setCvsListHelper(PartyEaseConversationList.EaseConversationListHelper cvsListHelper) {
        this.cvsListHelper = cvsListHelper;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setSecondarySize(int secondarySize) {
        this.secondarySize = secondarySize;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public void setTimeSize(float timeSize) {
        this.timeSize = timeSize;
    }

    private class ConversationFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                // No filter: values stays null and every row shows.
                return results;
            }
            // Both sides are lowercased, so matching ignores case. Typing "Meet" keeps a meeting
            // titled "Weekly meeting", because "weekly meeting" contains "meet".
            String text = constraint.toString().toLowerCase();
            List<EMConversationModel> kept = new ArrayList<>();
            // Filter runs performFiltering on a worker thread, so the loop goes over a copy of the
            // full list taken at that moment.
            for (EMConversationModel model : new ArrayList<>(conversationList)) {
                PartyMeeting meeting = model.getPartyMeeting();
                // A row with no meeting or no title never matches a non-empty text.
                if (meeting != null && meeting.getTitle() != null
                        && meeting.getTitle().toLowerCase().contains(text)) {
                    kept.add(model);
                }
            }
            results.values = kept;
            results.count = kept.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread. A null value from empty text removes the
            // filter and all rows show again. An empty list from a text with no matches shows zero
            // rows, which is a different case.
            filteredList = (List<EMConversationModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
