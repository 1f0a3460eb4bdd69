// Stand-in for the CloudRoom video SDK (native, not served): the view of a shared screen (nobody shares here).
package com.cloudroom.cloudroomvideosdk;

import android.content.Context;
import android.view.View;

public class ScreenShareUIView extends View {
    public ScreenShareUIView(Context context) {
        super(context);
    }
}
