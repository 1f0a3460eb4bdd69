// Stand-in for com.loonggg.rvbanner.lib.RecyclerViewBanner (v1.2 API; the library is not served):
// one picture at a time that switches to the next every 3 seconds; the caller loads each picture
// in switchBanner and gets the position of a tapped picture in onClick.
package com.loonggg.rvbanner.lib;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows one picture at a time in a single image view that is swapped on a timer; the library's
 * banner is a RecyclerView the user can scroll by hand, which this stub offers no way to do.
 */
public class RecyclerViewBanner extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final AppCompatImageView imageView;
    private List<?> data;
    private int current;
    private OnSwitchRvBannerListener switchListener;
    private OnRvBannerClickListener clickListener;

    public interface OnSwitchRvBannerListener {
        void switchBanner(int position, AppCompatImageView imageView);
    }

    public interface OnRvBannerClickListener {
        void onClick(int position);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % data.size());
            postDelayed(this, INTERVAL);
        }
    };

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && data != null && !data.isEmpty()) {
                    clickListener.onClick(current);
                }
            }
        });
    }

    public void setRvBannerData(List data) {
        this.data = data;
        removeCallbacks(next);
        show(0);
        if (data.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    public void setOnSwitchRvBannerListener(OnSwitchRvBannerListener listener) {
        switchListener = listener;
        show(current);
    }

    public void setOnRvBannerClickListener(OnRvBannerClickListener listener) {
        clickListener = listener;
    }

    private void show(int position) {
        current = position;
        if (switchListener != null && data != null && position < data.size()) {
            switchListener.switchBanner(position, imageView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
