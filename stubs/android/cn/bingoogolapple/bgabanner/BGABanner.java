// Stand-in for cn.bingoogolapple.bgabanner.BGABanner at the API GuideActivity calls (the served
// 2.1.7 lacks BGALocalImageSize and setData(BGALocalImageSize, ScaleType, int...)): a pager of
// local pictures (0 = a see-through page) with the guide's enter and skip views.
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A pager of local pictures: the last page shows the enter view and every other page shows the
 * skip view, and selecting a page moves each sibling BGABanner to the same page. Unlike the
 * library's BGABanner, this stub reads none of the banner's layout attributes, draws no indicator
 * points and never plays the pages by itself.
 */
public class BGABanner extends FrameLayout {
    private final ViewPager viewPager;
    private int[] resIds = new int[0];
    private View enterView;
    private View skipView;

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showGuideViews();
                // a see-through banner drives the pictures of the banners below it
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
                    View sibling = parent.getChildAt(i);
                    if (sibling instanceof BGABanner && sibling != BGABanner.this) {
                        ((BGABanner) sibling).viewPager.setCurrentItem(position);
                    }
                }
            }
        });
    }

    public void setData(final BGALocalImageSize size, final ImageView.ScaleType scaleType, int... drawableResIds) {
        resIds = drawableResIds;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return resIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(scaleType);
                if (resIds[position] != 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), resIds[position], options);
                    options.inSampleSize = 1;
                    while (options.outWidth / (options.inSampleSize * 2) >= size.maxWidth
                            || options.outHeight / (options.inSampleSize * 2) >= size.maxHeight) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), resIds[position], options));
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showGuideViews();
    }

    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        Activity activity = (Activity) getContext();
        enterView = activity.findViewById(enterResId);
        skipView = activity.findViewById(skipResId);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickEnterOrSkip();
            }
        };
        enterView.setOnClickListener(listener);
        skipView.setOnClickListener(listener);
        showGuideViews();
    }

    /** Skip on every page but the last, enter on the last. */
    private void showGuideViews() {
        if (enterView == null) {
            return;
        }
        boolean last = viewPager.getCurrentItem() >= resIds.length - 1;
        enterView.setVisibility(last ? View.VISIBLE : View.GONE);
        skipView.setVisibility(last ? View.GONE : View.VISIBLE);
    }
}
