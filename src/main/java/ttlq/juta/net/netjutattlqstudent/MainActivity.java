/*
 * The main screen: a ViewPager of four fragments (home, lessons, shop, me) controlled by a row of
 * four tab views. Swiping selects the matching tab through onPageSelected. Tapping a tab moves the
 * pager without animation. selectTab keeps exactly one tab selected. A static reference to the
 * live instance lets other code switch to the lessons tab through changePager_LQ.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * The main screen: the home, lessons, shop and "me" tabs as pages of a ViewPager, with a tab row
 * at the bottom.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed does not clear a newer one.
     */
    public static MainActivity mainActivityInstance;
    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivityInstance = this;
        TtlqApplication.getmInstance().onActivityCreate(this);
        viewPager = findViewById(R.id.vp_main);
        // The tab order matches page positions 0 to 3 in getItem, and getCount uses tabs.length,
        // so a tab added here also needs a case there.
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_lq),
                findViewById(R.id.tab_sc), findViewById(R.id.tab_my)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new LqFragment();
                    case 2:
                        return new ScFragment();
                    case 3:
                        return new MyFragment();
                    default:
                        // Reached only for positions past the four cases, which getCount rules
                        // out.
                        return new Fragment();
                }
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false skips the scroll animation; when the page changes, onPageSelected
                    // still fires and updates the highlight.
                    viewPager.setCurrentItem(page, false);
                }
            });
        }
        // Sets the first highlight by hand, since the page listener does not fire for the starting
        // page.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    /** Shows the lessons tab. */
    public void changePager_LQ() {
        // Position 1 is the lessons page, LqFragment.
        viewPager.setCurrentItem(1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivityInstance == this) {
            mainActivityInstance = null;
        }
        TtlqApplication.getmInstance().onActivityDestroy(this);
    }
}
