// Stand-in for the CloudRoom video SDK (native, not served): a created meeting.
package com.cloudroom.cloudroomvideosdk.model;

public class MeetInfo {
    public int ID;
    public String pswd;
}
