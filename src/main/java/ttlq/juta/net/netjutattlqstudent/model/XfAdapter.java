/*
 * Supplies the two pages of a fragment pager: page 1 is a new Fragment2_xf and any other index is
 * a new Fragment1_xf.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ttlq.juta.net.netjutattlqstudent.Fragment1_xf;
import ttlq.juta.net.netjutattlqstudent.Fragment2_xf;

public class XfAdapter extends FragmentPagerAdapter {
    /**
     * This array sets both the page count and the titles, so a third title would add a page served
     * by Fragment1_xf.
     */
    private String[] mTitles = {"1", "2"};

    public XfAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 1){
            return new Fragment2_xf();
        }
        return new Fragment1_xf();
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
