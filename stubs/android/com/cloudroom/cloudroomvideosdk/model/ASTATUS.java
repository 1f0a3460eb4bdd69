// Stand-in for the CloudRoom video SDK (native, not served): a member's microphone state.
package com.cloudroom.cloudroomvideosdk.model;

public enum ASTATUS {
    ACLOSE, AOPEN, AOPENING
}
