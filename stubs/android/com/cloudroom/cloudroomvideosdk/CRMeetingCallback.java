// Stand-in for the CloudRoom video SDK (native, not served): what happens in the meeting; override what is needed.
package com.cloudroom.cloudroomvideosdk;

import com.cloudroom.cloudroomvideosdk.model.ASTATUS;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.VSTATUS;

/**
 * Meeting events, each an empty method here, so a subclass overrides only the events it handles,
 * as VideoWallView does.
 */
public class CRMeetingCallback {
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF rslt) { }

    public void userEnterMeeting(String userID) { }

    public void userLeftMeeting(String userID) { }

    public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) { }

    public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) { }

    public void videoDevChanged(String userID) { }

    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF rslt, String nick, String extra) { }

    public void notifyNickNameChanged(String userID, String oldNick, String newNick) { }

    public void meetingDropped() { }

    public void meetingStopped() { }

    public void micEnergyUpdate(String userID, int energy, int energyX1k) { }

    public void notifyScreenShareStarted() { }

    public void notifyScreenShareStopped() { }

    public void notifyMainVideo(String userID) { }

    public void netStateChanged(int nLevel) { }

    public void notifyIMmsg(String fromUserID, String text, int nReserved) { }

    public void sendIMmsgRlst(String txSeq, CRVIDEOSDK_ERR_DEF rslt, String extra) { }
}
