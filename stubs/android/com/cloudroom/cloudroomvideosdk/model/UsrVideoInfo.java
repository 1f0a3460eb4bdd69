// Stand-in for the CloudRoom video SDK (native, not served): one camera of a member.
package com.cloudroom.cloudroomvideosdk.model;

public class UsrVideoInfo {
    public String userId;
    public short videoID;
    public String videoName;
}
