// Stand-in for the CloudRoom video SDK (native, not served): result codes of the SDK's calls.
package com.cloudroom.cloudroomvideosdk.model;

public enum CRVIDEOSDK_ERR_DEF {
    CRVIDEOSDK_NOERR, CRVIDEOSDK_PARAM_ERR, CRVIDEOSDK_NOT_LOGIN
}
