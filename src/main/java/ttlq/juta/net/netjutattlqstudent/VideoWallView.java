package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudroom.cloudroomvideosdk.CRMeetingCallback;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.VSTATUS;

/**
 * The meeting's videos: a header with the current meeting's number, then one tile per member with
 * the member's name and whether the camera is on, kept up to date from the meeting's callbacks while
 * the wall is on screen (the meeting id it is built with may be from before the meeting was created).
 */
public class VideoWallView extends LinearLayout {
    private final String nick;
    private final CRMeetingCallback callback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF rslt) {
            refresh();
        }

        @Override
        public void userEnterMeeting(String userID) {
            refresh();
        }

        @Override
        public void userLeftMeeting(String userID) {
            refresh();
        }

        @Override
        public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) {
            refresh();
        }
    };

    public VideoWallView(Context context, String nick, String meetId) {
        super(context);
        this.nick = nick;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF222222);
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CloudroomVideoMeeting.getInstance().registerCallback(callback);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        CloudroomVideoMeeting.getInstance().unregisterCallback(callback);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        removeAllViews();
        CloudroomVideoMeeting meeting = CloudroomVideoMeeting.getInstance();
        addTile(MeetingActivity.mMeetID + " · " + nick);
        for (String userID : meeting.getAllMembers()) {
            VSTATUS video = meeting.getVideoStatus(userID);
            boolean open = video == VSTATUS.VOPEN || video == VSTATUS.VOPENING;
            addTile(meeting.getNickName(userID) + (open ? " ●" : " ○"));
        }
    }

    private void addTile(String text) {
        TextView tile = new TextView(getContext());
        tile.setText(text);
        tile.setTextColor(0xFFFFFFFF);
        tile.setGravity(Gravity.CENTER);
        addView(tile, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
