// Stand-in for the CloudRoom video SDK (native, not served): a member's camera state; value() 3/4 = open.
package com.cloudroom.cloudroomvideosdk.model;

public enum VSTATUS {
    VCLOSE(2), VOPEN(3), VOPENING(4);

    private final int value;

    VSTATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
