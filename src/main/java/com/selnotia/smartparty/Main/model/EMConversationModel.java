/*
 * Pairs a party meeting with a chat conversation object. Equality and hashing use the meeting
 * alone, so two models with the same meeting but different conversations count as equal in sets or
 * list lookups.
 */
package com.selnotia.smartparty.Main.model;

import com.hyphenate.chat.EMConversation;
import com.selnotia.smartparty.Model.PartyMeeting;

public class EMConversationModel {
    private PartyMeeting mPartyMeeting;

    public PartyMeeting getPartyMeeting() {
        return mPartyMeeting;
    }

    public void setPartyMeeting(PartyMeeting partyMeeting) {
        mPartyMeeting = partyMeeting;
    }

    private EMConversation mEMConversation;

    public EMConversation getEMConversation() {
        return mEMConversation;
    }

    public void setEMConversation(EMConversation EMConversation) {
        mEMConversation = EMConversation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EMConversationModel conversationModel = (EMConversationModel) o;

        // A null meeting equals only another null meeting. This matches hashCode, which returns 0
        // in that case.
        return mPartyMeeting != null ? mPartyMeeting.equals(conversationModel.mPartyMeeting) : conversationModel.mPartyMeeting == null;

    }

    @Override
    public int hashCode() {
        return mPartyMeeting != null ? mPartyMeeting.hashCode() : 0;
    }
}
