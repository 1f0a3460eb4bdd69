// Stand-in for the CloudRoom video SDK (native, not served): login and meeting creation results.
package com.cloudroom.cloudroomvideosdk;

import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;

public class CRMgrCallback {
    public void loginSuccess(String usrID, String cookie) { }

    public void loginFail(CRVIDEOSDK_ERR_DEF errCode, String cookie) { }

    public void createMeetingSuccess(MeetInfo info, String cookie) { }

    public void createMeetingFail(CRVIDEOSDK_ERR_DEF errCode, String cookie) { }
}
