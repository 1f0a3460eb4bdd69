// Stand-in for the CloudRoom video SDK (native, not served): camera resolutions, smallest first.
package com.cloudroom.cloudroomvideosdk.model;

public enum VIDEO_SIZE_TYPE {
    VSIZE_SZ_128, VSIZE_SZ_360, VSIZE_SZ_480, VSIZE_SZ_720, VSIZE_SZ_1080
}
