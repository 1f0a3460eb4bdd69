// Stand-in for the CloudRoom video SDK (native, not served): the camera's encoding settings.
package com.cloudroom.cloudroomvideosdk.model;

public class VideoCfg {
    public int fps = 15;
    public int maxbps = -1;
    public int minQuality;
    public int maxQuality;
    public int whRate;
    public VIDEO_SIZE_TYPE sizeType = VIDEO_SIZE_TYPE.VSIZE_SZ_360;
}
