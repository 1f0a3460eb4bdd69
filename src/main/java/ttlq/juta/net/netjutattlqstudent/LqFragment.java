/*
 * Builds a two-tab screen whose first page shows seven days from today and the lessons of the
 * chosen day, with an add button that fetches entries, lets the user pick one and a start time in
 * a dialog, and saves a lesson for the selected day. Each request Base64-encodes a parameter
 * object's toString and appends it and SystemDatas.data(user id, token, time) to a service URL;
 * "成功" means success and ret "10003" logs out. Statics carry shared state: the selected date, read
 * through dat(), and Sid, MsgId and Sid_count from a MsgListActivity result. A FirstEvent after
 * saving makes the schedule reload.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.FirstEvent;
import ttlq.juta.net.netjutattlqstudent.bean.GetTjLsBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetTjLsParam;
import ttlq.juta.net.netjutattlqstudent.bean.KcfszParam;
import ttlq.juta.net.netjutattlqstudent.bean.KsfszBean;
import ttlq.juta.net.netjutattlqstudent.bean.SaveKcBean;
import ttlq.juta.net.netjutattlqstudent.bean.SaveKcParam;
import ttlq.juta.net.netjutattlqstudent.bean.StuKclbBean;
import ttlq.juta.net.netjutattlqstudent.bean.StuKclbParam;
import ttlq.juta.net.netjutattlqstudent.model.Kcszdapter;
import ttlq.juta.net.netjutattlqstudent.model.LqAdapter3;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.DateUtil;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * Hosts the two-page pager and the add button. Its root view is cached in mRootView, so coming
 * back to the fragment reuses the same view tree instead of inflating a new one.
 */
public class LqFragment extends Fragment implements View.OnClickListener {
    private View mRootView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LqFragmentPagerAdapter lqFragmentPagerAdapter;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    private ImageView img_add;
    private SharedPreferences sp;
    /**
     * Counts pauses and resumes since a message result set Sid. onActivityResult in the schedule
     * page resets it to 0, so only the first resume after that, at count 1, switches pages.
     */
    public static int Sid_count;
    /**
     * Shared by the nested classes: filled from the MsgListActivity result, passed on to
     * TjlsDetailActivity by TjlsAdapter and emptied there. onResume treats a length of two or more
     * as set.
     */
    private static String Sid = "", MsgId = "";
    /**
     * Two-digit labels from 00 through 24, 25 entries in all.
     */
    private String[] datas = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12","13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};
  /**
   * Minute labels from 00 to 60 in steps of five, 13 entries in all.
   */
  private String[] datas2 = {"00", "05","10", "15", "20","25", "30", "35","40", "45","50", "55", "60"};
  @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflate only on the first call; later calls reuse the cached tree, and initViews below
        // attaches a new adapter to the same pager each time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_lq, group, false);
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
      // The JuTa preferences supply user_id and user_token for the requests built in onClick.
      sp = getActivity().getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        initViews();
        return mRootView;
    }

    private void initViews() {
        mViewPager = mRootView.findViewById(R.id.viewPager_businessmanagement);
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        lqFragmentPagerAdapter = new LqFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(lqFragmentPagerAdapter);
        mTabLayout = mRootView.findViewById(R.id.tabLayout_businessmanagement);
        mTabLayout.setupWithViewPager(mViewPager);
        img_add = mRootView.findViewById(R.id.img_add);
        // Tabs exist only after setupWithViewPager, and indexes 0 and 1 match the two pages of the
        // adapter.
        one = mTabLayout.getTabAt(0);
        two = mTabLayout.getTabAt(1);
        // These texts replace the placeholder titles "1" and "2" that setupWithViewPager copied
        // from getPageTitle.
        one.setText("我的课表");
        two.setText("我的老师");
        img_add.setOnClickListener(this);
    }

    /**
     * Two fixed pages: position 0 is the week schedule Fragment1_businessmanagement and position 1
     * a Fragment3_businessmanagement. FragmentPagerAdapter calls getItem only when no fragment for
     * that position is attached yet, so each call builds a fresh instance.
     */
    public class LqFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] mTitles = {"1", "2"};

        public LqFragmentPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 falls back to the schedule page.
            if (position == 1) {
                return new Fragment3_businessmanagement();
            } else {
                return new Fragment1_businessmanagement();
            }
        }

        @Override
        public int getCount() {
            // The length of mTitles, 2, fixes the page count, so a new page needs a title entry as
            // well as a getItem branch.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sid is set only from a MsgListActivity result, which is delivered before the screen
        // resumes. Example: the result resets Sid_count to 0, this resume raises it to 1 and jumps
        // to the second tab, the next pause makes it 2, and later resumes reach 3, 5 and so on, so
        // the jump happens once.
        if (Sid.length() >= 2) {
            Sid_count++;
            if (Sid_count == 1) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counting pauses as well keeps Sid_count above 1 after the first resume, so a later
        // resume with Sid still set does not switch tabs again.
        Sid_count++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                // Requests the entries offered for a new lesson, using the stored user id as tid
                // and the same URL layout as the other requests.
                KcfszParam param = new KcfszParam();
                param.setMobiletype("1");
                param.setTid(sp.getString("user_id", null));
                String encoded = Base64Tool.encodedStr(param.toString());
                HelloWordModel.getInstance(getActivity())
                        .getKsfsz(SystemDatas.GetService_URL("getKcfsz") + encoded + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""))
                        .enqueue(new Callback<KsfszBean>() {
                            @Override
                            public void onResponse(Call<KsfszBean> call, final Response<KsfszBean> response) {
                                try {
                                    // Success is recognised by the message text. A null body
                                    // throws inside the try and is ignored, and onFailure below is
                                    // empty, so neither case shows anything.
                                    if (response.body().getMsg().equals("成功")) {
                                        // The dialog lists the returned entries through Kcszdapter
                                        // and offers a 24-hour TimePicker for the start time. Its
                                        // cancel and enter listeners both close this same dialog.
                                        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_addkc, null);
                                        TextView txt_cancel = view.findViewById(R.id.txt_cancel);
                                        TextView txt_enter = view.findViewById(R.id.txt_enter);
                                        final TimePicker timepicker = view.findViewById(R.id.timepicker);
                                        ListView lv = view.findViewById(R.id.lv);
                                        final Kcszdapter kcszdapter = new Kcszdapter(response.body().getData(), getActivity());
                                        lv.setAdapter(kcszdapter);
                                        kcszdapter.notifyDataSetChanged();
                                        timepicker.setIs24HourView(true);
                                        txt_cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        txt_enter.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Kcszdapter.msg() has to hold two parts joined by
                                                // ";": the first becomes the period and the second
                                                // the price. Without a ";" nothing is sent and the
                                                // user is asked to choose a duration.
                                                if (kcszdapter.msg() != null && kcszdapter.msg().contains(";")) {
                                                    String[] msg = kcszdapter.msg().split(";");
                                                    SaveKcParam Kcparam = new SaveKcParam();
                                                    Kcparam.setMobiletype("1");
                                                    // The date is the day currently selected in the
                                                    // schedule page's week strip, or today while none is
                                                    // set.
                                                    Kcparam.setDate(Fragment1_businessmanagement.dat());
                                                    Kcparam.setPeriod(msg[0]);
                                                    Kcparam.setPrice(msg[1]);
                                                    // 起始时间格式为 HH:mm，不足两位补0
                                                    String sta="";
                                                    // Pads hour and minute to two digits: hour 9 and
                                                    // minute 5 give "09:05", and hour 14 with minute 30
                                                    // gives "14:30".
                                                    if((timepicker.getHour()+"").length()==1){
                                                        sta=0+""+timepicker.getHour();
                                                    }else{
                                                        sta=timepicker.getHour()+"";
                                                    }
                                                    if((timepicker.getMinute()+"").length()==1){
                                                        sta=sta+":"+0+""+timepicker.getMinute();
                                                    }else{
                                                        sta=sta+":"+timepicker.getMinute();
                                                    }


                                                    Kcparam.setStart(sta);
                                                    Kcparam.setTid(sp.getString("user_id", null));
                                                    // Same request layout as getKcfsz, sent to the
                                                    // saveKc endpoint.
                                                    String encodedKc = Base64Tool.encodedStr(Kcparam.toString());
                                                    HelloWordModel.getInstance(getActivity())
                                                            .saveKc(SystemDatas.GetService_URL("saveKc") + encodedKc + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""))
                                                            .enqueue(new Callback<SaveKcBean>() {
                                                                @Override
                                                                public void onResponse(Call<SaveKcBean> call, Response<SaveKcBean> response1) {
                                                                    try {
                                                                        // On success, the posted FirstEvent reaches the
                                                                        // schedule page on the main thread and queues a
                                                                        // reload of its list, then the dialog closes.
                                                                        if (response1.body().getMsg().equals("成功")) {
                                                                            EventBus.getDefault().post(new FirstEvent("refresh"));
                                                                            dialog.dismiss();
                                                                        } else {
                                                                            // Return code 10003 sends the user to
                                                                            // Tools.LoginOutActivity; any other failure shows
                                                                            // the server's message.
                                                                            if (response1.body().getRet().equals("10003")) {
                                                                                Tools.LoginOutActivity(getActivity());
                                                                            } else {
                                                                                ToastUtil.show(getActivity(), response1.body().getMsg());
                                                                            }

                                                                        }
                                                                    } catch (Exception e) {
                                                                        // A null body or message lands here and shows a
                                                                        // generic failure toast, as does a network failure
                                                                        // below.
                                                                        ToastUtil.show(getActivity(), "失败");
                                                                    }

                                                                }

                                                                @Override
                                                                public void onFailure(Call<SaveKcBean> call, Throwable t) {
                                                                    ToastUtil.show(getActivity(), "失败");
                                                                }
                                                            });
                                                } else {
                                                    ToastUtil.show(getActivity(), "请选择时长!");
                                                }
                                            }
                                        });
                                        dialog.setContentView(view);
                                        dialog.show();
                                        // Widens the shown dialog to 80% of the screen width; for
                                        // example, a 1080 px wide display gives 864 px.
                                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                        lp.width = (int) (display.getWidth() * 0.8);
                                        dialog.getWindow().setAttributes(lp);
                                    } else {
                                        // Same 10003 handling as the save request; other failures
                                        // show the server message.
                                        if (response.body().getRet().equals("10003")) {
                                            Tools.LoginOutActivity(getActivity());
                                        } else {
                                            ToastUtil.show(getActivity(), response.body().getMsg());
                                        }

                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Call<KsfszBean> call, Throwable t) {

                            }
                        });
                break;
        }
    }

    /**
     * Shows seven day buttons starting today and, below them, the lessons of the selected day.
     * Selecting a day, becoming the visible page or receiving a FirstEvent each queue message
     * 0x123, whose handler loads the list for the static date data. The static fields sp, context,
     * lqAdapter3 and data are shared by all instances, and LqFragment reads data through dat().
     */
    public static class Fragment1_businessmanagement extends Fragment implements View.OnClickListener {
        private View mRootView;
        private TextView txt7, txt1, txt2, txt3, txt4, txt5, txt6;
        private TextView txt_rq7, txt_rq1, txt_rq2, txt_rq3, txt_rq4, txt_rq5, txt_rq6;
        /**
         * Day buttons in index order: txt7 is index 0, today, and txt1 to txt6 are the following
         * days, matching the arrays filled by print().
         */
        private TextView[] txt_sz;
        private ListView lv2;
        private static SharedPreferences sp;
        private LinearLayout txt_kc, linear_msg;
        private static Context context;
        private static LqAdapter3 lqAdapter3;

        String[] arrDate = new String[7];//返回时间 格式为2015-01-04
        String[] arrWeek = new String[7];//返回星期 Mon Tue Wed......
        String[] arrDate_RQ = new String[7];//返回日期 格式为04
        /**
         * Selected date in the arrDate format. When it is null, the handler and dat() use
         * DateUtil.getNowTime2() instead.
         */
        public static String data;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment1_lq, group, false);
            }
            //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            // context and sp are static, so the handler and callbacks use whichever activity last
            // created this view.
            context = getActivity();
            sp = getActivity().getSharedPreferences("JuTa", Context.MODE_PRIVATE);
    
            linear_msg = mRootView.findViewById(R.id.linear_msg);
            
            lv2 = mRootView.findViewById(R.id.lv2);
            txt7 = mRootView.findViewById(R.id.txt7);
            txt1 = mRootView.findViewById(R.id.txt1);
            txt2 = mRootView.findViewById(R.id.txt2);
            txt3 = mRootView.findViewById(R.id.txt3);
            txt4 = mRootView.findViewById(R.id.txt4);
            txt5 = mRootView.findViewById(R.id.txt5);
            txt6 = mRootView.findViewById(R.id.txt6);
            txt_rq7 = mRootView.findViewById(R.id.txt_rq7);
            txt_rq1 = mRootView.findViewById(R.id.txt_rq1);
            txt_rq2 = mRootView.findViewById(R.id.txt_rq2);
            txt_rq3 = mRootView.findViewById(R.id.txt_rq3);
            txt_rq4 = mRootView.findViewById(R.id.txt_rq4);
            txt_rq5 = mRootView.findViewById(R.id.txt_rq5);
            txt_rq6 = mRootView.findViewById(R.id.txt_rq6);
            txt_kc = mRootView.findViewById(R.id.txt_kc);
            txt_sz = new TextView[]{txt7, txt1, txt2, txt3, txt4, txt5, txt6};
            data = DateUtil.getNowTime2();
          
            linear_msg.setOnClickListener(this);
            
            txt7.setOnClickListener(this);
            txt1.setOnClickListener(this);
            txt2.setOnClickListener(this);
            txt3.setOnClickListener(this);
            txt4.setOnClickListener(this);
            txt5.setOnClickListener(this);
            txt6.setOnClickListener(this);
            // Highlights today and queues a load. On the first creation print() has not run yet,
            // so arrDate[0] is null, data becomes null and the handler falls back to
            // DateUtil.getNowTime2(); on later creations it takes arrDate[0] from the previous
            // print().
            SetBackground("0", txt7);
            print();//获取星期内的日期
            // EventBus throws if the same object registers twice, and onCreateView can run more
            // than once for one instance while the cached view is reused.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            try {
                // Day numbers go on the txt buttons and weekday names on the txt_rq labels, both
                // starting with today at index 0.
                txt7.setText(arrDate_RQ[0]);
                txt1.setText(arrDate_RQ[1]);
                txt2.setText(arrDate_RQ[2]);
                txt3.setText(arrDate_RQ[3]);
                txt4.setText(arrDate_RQ[4]);
                txt5.setText(arrDate_RQ[5]);
                txt6.setText(arrDate_RQ[6]);
                txt_rq7.setText(arrWeek[0]);
                txt_rq1.setText(arrWeek[1]);
                txt_rq2.setText(arrWeek[2]);
                txt_rq3.setText(arrWeek[3]);
                txt_rq4.setText(arrWeek[4]);
                txt_rq5.setText(arrWeek[5]);
                txt_rq6.setText(arrWeek[6]);
            } catch (Exception ex) {

            }
            return mRootView;
        }


        /**
         * Any FirstEvent with a non-empty message reloads the list on the main thread. Because the
         * subscription is sticky, registering also delivers the latest event sent with postSticky,
         * if one exists.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FirstEvent event) {
            if (!event.getMsg().equals("")) {
                handler.sendEmptyMessage(0x123);
            }
        }

        /**
         * FragmentPagerAdapter calls this with true when this page becomes the current one, so
         * each switch to the schedule tab reloads the list.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                //执行加载方法内容
                handler.sendEmptyMessage(0x123);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Exceptions from unregistering are ignored.
            try{
                EventBus.getDefault().unregister(this);
            }catch (Exception ex){

            }

        }

        /**
         * Created with the looper of the thread that constructs the fragment. dispatchMessage runs
         * the load for every message whatever its what value, and 0x123 is the only code this
         * class sends.
         */
        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                StuKclbParam param = new StuKclbParam();
                param.setMobiletype("1");
                // data is null when SetBackground ran before print() filled arrDate; today's date
                // is then sent instead.
                if (data == null) {
                    data = DateUtil.getNowTime2();
                }
                param.setDate(data);
                param.setSid(sp.getString("user_id", null));
                String encoded = Base64Tool.encodedStr(param.toString());
                HelloWordModel.getInstance(context)
                        .getStuKclb(SystemDatas.GetService_URL("getStuKclb") + encoded + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""))
                        .enqueue(new retrofit2.Callback<StuKclbBean>() {
                            @Override
                            public void onResponse(Call<StuKclbBean> call, final Response<StuKclbBean> response) {
                                try {
                                    if (response.body().getMsg().equals("成功")) {

                                        // Keeps only entries whose orderflag is "1", and checks
                                        // visibility on the last iteration, once filtering is
                                        // complete. Example: flags "1", "0", "1" leave two entries
                                        // and show lv2, while all "0" leaves none and shows the
                                        // empty view txt_kc.
                                        if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                            List<StuKclbBean.DataBean> list = new ArrayList<>();
                                            for (int i = 0; i < response.body().getData().size(); i++){
                                                if(response.body().getData().get(i).getOrderflag().equals("1")){
                                                    list.add(response.body().getData().get(i));
                                                }
                                                if(i==response.body().getData().size()-1){
                                                    if(list.size()>=1){
                                                        lv2.setVisibility(View.VISIBLE);
                                                        txt_kc.setVisibility(View.GONE);
                                                        lqAdapter3 = new LqAdapter3(list, context);
                                                        lv2.setAdapter(lqAdapter3);
                                                        lqAdapter3.notifyDataSetChanged();
                                                    }else{
                                                        lv2.setVisibility(View.GONE);
                                                        txt_kc.setVisibility(View.VISIBLE);
                                                    }

                                                }
                                            }

                                        } else {
                                            // Null or empty data still replaces the adapter, and
                                            // txt_kc is shown in place of the list.
                                            lqAdapter3 = new LqAdapter3(response.body().getData(), context);
                                            lv2.setAdapter(lqAdapter3);
                                            lqAdapter3.notifyDataSetChanged();
                                            lv2.setVisibility(View.GONE);
                                            txt_kc.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (response.body().getRet().equals("10003")) {
                                            Tools.LoginOutActivity(getActivity());
                                        } else {
                                            // Other failure codes clear the list the same way and
                                            // show txt_kc.
                                            lqAdapter3 = new LqAdapter3(response.body().getData(), context);
                                            lv2.setAdapter(lqAdapter3);
                                            lqAdapter3.notifyDataSetChanged();
                                            lv2.setVisibility(View.GONE);
                                            txt_kc.setVisibility(View.VISIBLE);
                                        }

                                    }
                                } catch (Exception e) {
                                    ToastUtil.show(context, "失败");
                                }

                            }

                            @Override
                            public void onFailure(Call<StuKclbBean> call, Throwable t) {
                                ToastUtil.show(context, "失败");
                            }
                        });
            }
        };

        /**
         * Returns the selected date, or today's date from DateUtil.getNowTime2() while none is
         * set; LqFragment uses it when saving a lesson.
         */
        public static String dat() {
            if (data == null) {
                return DateUtil.getNowTime2();
            } else {
                return data;

            }
        }

        /**
         * Fills the three arrays for seven days, counting from today. arrDate holds
         * "yyyy-MM-dd", arrWeek holds the short weekday name in the default locale, and arrDate_RQ
         * holds the two-digit day. The "yyyy-MM-dd EE" text is split on its space into date and
         * weekday.
         */
        public void print() {
            Calendar cal = Calendar.getInstance();
            for (int j = 0; j < 7; j++) {
                // Adds nothing on the first pass and one day on each later pass, so index 0 is
                // today and index 6 is six days ahead.
                cal.add(Calendar.DATE, j == 0 ? 0 : 1);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EE");

                String strArr[] = format.format(cal.getTime()).split(" ");
                arrDate[j] = strArr[0];
                arrWeek[j] = strArr[1];
                SimpleDateFormat format_RQ = new SimpleDateFormat("dd");
                arrDate_RQ[j] = format_RQ.format(cal.getTime());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_msg:
                    // Opens the message list for a result under request code 4660, which
                    // onActivityResult handles.
                    startActivityForResult(new Intent(getActivity(), MsgListActivity.class), 4660);
                    break;
                // Each day button passes its index in txt_sz; txt7 maps to 0.
                case R.id.txt1:
                    SetBackground("1", txt1);
                    break;
                case R.id.txt2:
                    SetBackground("2", txt2);
                    break;
                case R.id.txt3:
                    SetBackground("3", txt3);
                    break;
                case R.id.txt4:
                    SetBackground("4", txt4);
                    break;
                case R.id.txt5:
                    SetBackground("5", txt5);
                    break;
                case R.id.txt6:
                    SetBackground("6", txt6);
                    break;
                case R.id.txt7:
                    SetBackground("0", txt7);
                    break;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Reads "sid" and "msgid" from the returned extras; a null intent or extras throws and
            // is ignored. With a sid present, Sid_count goes back to 0 so that the next resume of
            // LqFragment opens the second tab.
            if (requestCode == 4660) {
                try {
                    String sid = data.getExtras().getString("sid");
                    if (sid != null) {
                        Sid_count = 0;
                        MsgId=data.getExtras().getString("msgid");
                        Sid = sid;
                    }
                } catch (Exception ex) {


                }
            }
        }

        /**
         * Resets all seven buttons to white text on rounded20, marks the chosen one orange on
         * rounded19, stores arrDate[index] as the selected date and queues a reload. index must
         * parse to 0 through 6; "3" selects the fourth day from today.
         */
        private void SetBackground(String index, TextView txt) {
            for (int i = 0; i < txt_sz.length; i++) {
                txt_sz[i].setTextColor(getActivity().getResources().getColor(R.color.white));
                txt_sz[i].setBackground(getActivity().getResources().getDrawable(R.drawable.rounded20));
            }
            txt.setTextColor(getActivity().getResources().getColor(R.color.colorOrange3));
            txt.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded19));
            data = arrDate[Integer.parseInt(index)];
            handler.sendEmptyMessage(0x123);
        }
    }

    /**
     * 老师
     */
    public static class Fragment2_businessmanagement extends Fragment {
        private View mRootView;
        private TjlsAdapter tjlsAdapter;
        private ListView lv1;
        private SharedPreferences sp;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment2_lq, group, false);
            }
            //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            sp = getActivity().getSharedPreferences("JuTa", Context.MODE_PRIVATE);
            lv1 = mRootView.findViewById(R.id.lv1);
            // Loading starts on every view creation; the handler fetches the list through getTjLs
            // with the stored user id as tid.
            handler.sendEmptyMessage(0x123);
            return mRootView;
        }

        /**
         * Runs the fetch for any message it receives. Only a successful, non-empty result replaces
         * the adapter. Code 10003 logs out, while other failures, exceptions and network errors
         * leave the list as it was.
         */
        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                GetTjLsParam param = new GetTjLsParam();
                param.setMobiletype("1");
                param.setTid(sp.getString("user_id", null));
                String encoded = Base64Tool.encodedStr(param.toString());
                HelloWordModel.getInstance(getActivity())
                        .getTjLs(SystemDatas.GetService_URL("getTjLs") + encoded + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""))
                        .enqueue(new retrofit2.Callback<GetTjLsBean>() {
                            @Override
                            public void onResponse(Call<GetTjLsBean> call, Response<GetTjLsBean> response) {
                                try {
                                    if (response.body().getMsg().equals("成功")) {
                                        if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                            tjlsAdapter = new TjlsAdapter(response.body().getData(), getActivity());
                                            lv1.setAdapter(tjlsAdapter);
                                            tjlsAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        if (response.body().getRet().equals("10003")) {
                                            Tools.LoginOutActivity(getActivity());
                                        }

                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Call<GetTjLsBean> call, Throwable t) {

                            }
                        });
            }

        };
    }

    /**
     * Lists GetTjLsBean entries with a picture, a name and a button that opens TjlsDetailActivity.
     * It keeps the given list and reads it again on every getView call.
     */
    public static class TjlsAdapter extends BaseAdapter {
        private List<GetTjLsBean.DataBean> data;
        private Context context;

        public TjlsAdapter(List<GetTjLsBean.DataBean> data, Context context) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated, and its views cached in a ViewHolder tag, only when no
            // recycled view is passed in.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.tjls_item, null, false);
                holder = new ViewHolder();
                holder.linear = view.findViewById(R.id.linear);
                holder.imageView = view.findViewById(R.id.girdviewpickupmachine_img);
                holder.textView1 = view.findViewById(R.id.txt1);
                holder.textView2 = view.findViewById(R.id.txt2);
                holder.but = view.findViewById(R.id.but);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Glide loads the picture path into the image; on a recycled row this request replaces
            // the one made for its earlier position.
            Glide.with(context).load(data.get(i).getPicpath()).into(holder.imageView);
            try {
                // A null name shows the placeholder text instead; exceptions while setting it are
                // ignored.
                if (data.get(i).getName() != null) {
                    holder.textView2.setText(data.get(i).getName().toString());
                } else {
                    holder.textView2.setText("暂无姓名");

                }
            } catch (Exception ex) {
            }

            // A new listener is set on every bind, so the captured position i matches the row
            // currently shown.
            holder.but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TjlsDetailActivity.class);
                    // Passes the item id as a string with the current Sid and MsgId, then empties
                    // both. Later resumes of LqFragment therefore see Sid shorter than two
                    // characters and no longer switch tabs, and later clicks pass empty values.
                    intent.putExtra("id", data.get(i).getId() + "");
                    intent.putExtra("Sid",Sid);
                    intent.putExtra("MsgId",MsgId);
                    context.startActivity(intent);
                    Sid=MsgId="";

                }
            });
            return view;
        }

        /**
         * Caches the row's views so that reused rows skip findViewById.
         */
        private class ViewHolder {
            LinearLayout linear;
            ImageView imageView;
            TextView textView1, textView2;
            Button but;
        }
    }


}
