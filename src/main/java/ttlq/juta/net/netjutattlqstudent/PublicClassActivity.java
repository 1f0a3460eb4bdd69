/*
 * Shows a tabbed page whose tab labels and banner images come from one server request, and whose
 * pages each load their own list from a second request. onCreate binds the views and posts message
 * 291 to the activity's handler, which enqueues the Retrofit call. On success the callback sizes
 * tabs and tabIds from the returned category list, then builds the pager adapter, links the
 * TabLayout to the ViewPager and relabels each tab. Each page fragment gets its category id
 * through its arguments bundle and, on every resume, requests that category's list and shows
 * either the list or a placeholder layout. Both requests append a Base64-encoded parameter object
 * and the user_id and user_token saved in the "JuTa" preferences.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loonggg.rvbanner.lib.RecyclerViewBanner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GkkBean;
import ttlq.juta.net.netjutattlqstudent.bean.GkkDataParam;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtBean;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtParam;
import ttlq.juta.net.netjutattlqstudent.model.PublicClassAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 公开课
 */
public class PublicClassActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_name;
    private LinearLayout linear_fb;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayout.Tab[] tabs;
    private String[] tabIds;
    private MyFragmentPagerAdapter pagerAdapter;
    private SharedPreferences sp;
    private LinearLayout ptgroup_back_linear;
    /**
     * Assigned in initViews and used by the success callback, so initViews has to run before any
     * response arrives; onCreate calls it before posting 291.
     */
    RecyclerViewBanner recyclerViewBanner1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicclass);
        TtlqApplication.getmInstance().onActivityCreate(this);
        // Both this activity's handler and each fragment read user_id and user_token from this
        // file; a missing key yields null, which is passed to SystemDatas.data unchanged.
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        initViews();
        // The request starts from the handler on the main thread once this message is dispatched,
        // not inside onCreate itself.
        handler.sendEmptyMessage(291);
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Only message 291 starts the banner and tab request; any other message does nothing
            // here.
            if (msg.what == 291) {
                GkkLbtParam gkkLbtParam = new GkkLbtParam();
                gkkLbtParam.setMobiletype("1");
                // The parameter object's toString form is Base64-encoded and placed between the
                // service URL and the user/token/millisecond suffix.
                String gkkLbtData = Base64Tool.encodedStr(gkkLbtParam.toString());
                Call<GkkLbtBean> gkkLbtCall = HelloWordModel.getInstance(PublicClassActivity.this).getGkkLbtData(
                        SystemDatas.GetService_URL("getGkkLbtData") + gkkLbtData +
                                SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""));
                gkkLbtCall.enqueue(new retrofit2.Callback<GkkLbtBean>() {
                    @Override
                    public void onResponse(Call<GkkLbtBean> call, Response<GkkLbtBean> response) {
                        try {
                            // A null body, null data or null banner list throws into the empty
                            // outer catch, leaving the page without tabs or with tabs but no
                            // banners.
                            if (response.body().getMsg().equals("成功")) {
                                if (response.body().getData().getResultDicList() != null && response.body().getData().getResultDicList().size() >= 1) {
                                    // Both arrays are sized by the category count before the
                                    // adapter exists, because MyFragmentPagerAdapter reads
                                    // tabs.length in its field initializer and tabIds in getItem.
                                    tabs = new TabLayout.Tab[response.body().getData().getResultDicList().size()];
                                    tabIds = new String[response.body().getData().getResultDicList().size()];
                                    // With only one category, get(1) throws and the empty catch
                                    // ignores it; the loop below rewrites every id in any case.
                                    tabIds[0] = response.body().getData().getResultDicList().get(0).getId();
                                    try {
                                        tabIds[1] = response.body().getData().getResultDicList().get(1).getId();
                                    } catch (Exception e) {

                                    }
                                    mViewPager = findViewById(R.id.viewPager_group);
                                    pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
                                    mViewPager.setAdapter(pagerAdapter);
                                    mTabLayout = findViewById(R.id.tabLayout_group);
                                    // setupWithViewPager creates one tab per adapter page, and the
                                    // adapter reports tabs.length pages, so getTabAt(i) below
                                    // finds a tab for each index.
                                    mTabLayout.setupWithViewPager(mViewPager);
                                    for (int i = 0; i < tabs.length; i++) {
                                        tabs[i] = mTabLayout.getTabAt(i);
                                        // Replaces the adapter's numeric titles "1", "2", ... with
                                        // the server's category names.
                                        tabs[i].setText(response.body().getData().getResultDicList().get(i).getDicName());
                                        tabIds[i] = response.body().getData().getResultDicList().get(i).getId();
                                    }

                                    List<Banner> banners1 = new ArrayList<>();
                                    for (int i = 0; i < response.body().getData().getResultBannerList().size(); i++) {
                                        banners1.add(
                                                new Banner(
                                                        response.body().getData().getResultBannerList().get(i).getPicpath()
                                                ));
                                    }
                                    recyclerViewBanner1.setRvBannerData(banners1);

                                    //一个扩展的接口，加载图片使用
                                    recyclerViewBanner1.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                                        @Override
                                        public void switchBanner(int position, AppCompatImageView banner) {
                                            Glide.with(banner.getContext()).load(banners1.get(position).getUrl()).into(banner);
                                        }
                                    });
                                }
                            } else {
                                // Ret "10003" signs the user out through Tools.LoginOutActivity;
                                // any other failure shows the server's message as a toast.
                                if (response.body().getRet().equals("10003")) {
                                    Tools.LoginOutActivity(PublicClassActivity.this);
                                } else {
                                    ToastUtil.show(PublicClassActivity.this, response.body().getMsg());
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Network failures are ignored, so the page keeps no tabs and no banners.
                    @Override
                    public void onFailure(Call<GkkLbtBean> call, Throwable t) {

                    }
                });
            }
        }
    };

    private void initViews() {
        txt_name = findViewById(R.id.txt_name);
        linear_fb = findViewById(R.id.linear_fb);
        recyclerViewBanner1 = findViewById(R.id.rv_banner_1);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        txt_name.setOnClickListener(this);
        ptgroup_back_linear.setOnClickListener(this);
        linear_fb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout and linear_fb have cases here.
        switch (v.getId()) {
            case R.id.ptgroup_back_linear:
                finish();
                break;
            case R.id.linear_fb:
                startActivity(new Intent(this, FbkcActivity.class));
                break;
        }
    }

    private class Banner {
        private String url;

        public Banner(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Must be constructed only after tabs and tabIds are filled, since the field initializer and
     * getItem read them.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] mTitles = new String[tabs.length];

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 0; i < tabs.length; i++) {
                // With three categories the titles start as "1", "2", "3"; the callback then
                // overwrites each tab's text.
                mTitles[i] = (i + 1) + "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is held yet;
            // the category id at that index becomes the fragment's argument.
            return Fragment1_yyrecord.newInstance(tabIds[position]);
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

    /**
     * Static and created through newInstance, so the category id lives in the arguments bundle
     * rather than in a constructor.
     */
    public static class Fragment1_yyrecord extends Fragment {
        ListView listView;
        PublicClassAdapter publicClassAdapter;
        private LinearLayout yyrecord_linear;
        private View mRootView;
        private SharedPreferences sp;
        private String id;

        public static Fragment1_yyrecord newInstance(String id) {
            Fragment1_yyrecord partFragment = new Fragment1_yyrecord();
            Bundle args = new Bundle();
            args.putString("id", id);
            partFragment.setArguments(args);
            return partFragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The root view is inflated once and reused; it is detached from any previous parent
            // first, because a view that already has a parent cannot be attached again.
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment1_pc, container, false);
            }
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            sp = getActivity().getSharedPreferences("JuTa", MODE_PRIVATE);
            yyrecord_linear = mRootView.findViewById(R.id.yyrecord_linear);
            listView = mRootView.findViewById(R.id.fragmentordercenter_listview);
            return mRootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            Bundle args = getArguments();
            // Runs on every resume, so returning to the page reloads its list; without arguments
            // no request is sent.
            if (args != null) {
                id = args.getString("id");
                handler.sendEmptyMessage(291);
            }
        }

        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // msg.what is not checked, so any message sent to this handler requests the list
                // for the current id.
                super.dispatchMessage(msg);
                GkkDataParam gkkDataParam = new GkkDataParam();
                gkkDataParam.setMobiletype("1");
                gkkDataParam.setType(id);
                String gkkData = Base64Tool.encodedStr(gkkDataParam.toString());
                Call<GkkBean> gkkCall = HelloWordModel.getInstance(getActivity()).getGkkData(
                        SystemDatas.GetService_URL("getPubclassByType") + gkkData +
                                SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""));
                gkkCall.enqueue(new retrofit2.Callback<GkkBean>() {
                    @Override
                    public void onResponse(Call<GkkBean> call, Response<GkkBean> response) {
                        if (response.body() == null) { ToastUtil.show(getActivity(), "失败"); return; }
                        // Failure messages other than ret "10003" are ignored without feedback.
                        if (response.body().getMsg().equals("成功")) {
                            // An absent or empty list shows the placeholder and hides the list
                            // instead; a later non-empty list hides the placeholder again.
                            if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                // Each successful response gets a fresh adapter that replaces the
                                // previous one.
                                publicClassAdapter = new PublicClassAdapter(response.body().getData(), getActivity());
                                listView.setAdapter(publicClassAdapter);
                                publicClassAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                yyrecord_linear.setVisibility(View.GONE);
                            } else {
                                yyrecord_linear.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            if (response.body().getRet().equals("10003")) {
                                Tools.LoginOutActivity(getActivity());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GkkBean> call, Throwable t) {

                    }
                });
            }
        };
    }
}
