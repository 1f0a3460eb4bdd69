/*
 * Shows one teacher's profile and a seven-day picker of that teacher's class slots, and lets the
 * signed-in student book a slot from the list. onCreateView inflates the layout once and keeps it,
 * fills the day cells from print(), and selects the first cell. Selecting a cell sets the shared
 * `data` date and posts message 0x123. The handler answers 0x123 with a getStuTeac request for
 * that date and fills the profile views and the slot list from the reply. It also keeps teacId for
 * the other-schedule screen. Booking clicks in LqAdapter1_Tjlsxq send stuYyTeachKc and post 0x123
 * again on success, so the list reloads for the same date.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.StuTeacBean;
import ttlq.juta.net.netjutattlqstudent.bean.StuTeacParam;
import ttlq.juta.net.netjutattlqstudent.bean.StuYyTeacKcParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.DateUtil;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 老师详情
 */

public class Fragment3_businessmanagement extends Fragment implements View.OnClickListener{

    /**
     * Kept across onCreateView calls so the layout is inflated only once; the view fields below
     * are looked up again on every call.
     */
    private View mRootView;

    private ListView lv;
    private ImageView img;
    private LqAdapter1_Tjlsxq lqAdapter1;
    /**
     * txt_zwkc is the empty-list label shown in place of lv when a date has no slots.
     */
    private TextView txt_jg,txt_sex ,txt_name2,txt_name3,txt_name8,txt_zwkc, txt_jj,txt_zhpj;
    private LinearLayout ptgroup_back_linear;
    private TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt_rq1,txt_rq2,txt_rq3,txt_rq4,txt_rq5,txt_rq6,txt_rq7;
    /**
     * Day cells in display order: index 0 is txt7 (today) and indexes 1 to 6 are txt1 to txt6
     * (today + 1 to today + 6), matching the indexes of the arrays below.
     */
    private TextView[] txt_sz;
    private SharedPreferences sp;

    /**
     * For each day offset i: arrDate holds the yyyy-MM-dd string sent to the server, arrWeek the
     * short weekday name, and arrDate_RQ the two-digit day of month shown in the cell.
     */
    String [] arrDate = new String[7];
    String [] arrWeek = new String[7];
    String [] arrDate_RQ = new String[7];
    /**
     * Teacher id taken from the last successful getStuTeac reply; it stays null until one arrives
     * and is passed to QtpkActivity.
     */
    private String teacId;
    /**
     * Date string of the selected day. SetBackground writes it, and the handler reads it when it
     * builds each request, including reloads after a booking.
     */
    public String data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // 将布局文件转化为View对象，防止重复加载
            mRootView = inflater.inflate(R.layout.activity_tjlsdetails, container, false);
        }
        //缓存的mRootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mRootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // The same "JuTa" preferences supply user_id and user_token for every request in this
        // fragment and its adapter.
        sp =getActivity().getSharedPreferences("JuTa",Context.MODE_PRIVATE);
        lv =  mRootView.findViewById(R.id.lv);
        img = mRootView.findViewById(R.id.img);
        txt_jg =  mRootView.findViewById(R.id.txt_jg);
        txt_sex =  mRootView.findViewById(R.id.txt_sex);
        txt_jj =  mRootView.findViewById(R.id.txt_jj);
        txt_zhpj =  mRootView.findViewById(R.id.txt_zhpj);
        txt_name2 =  mRootView.findViewById(R.id.txt_name2);
        txt_name3 =  mRootView.findViewById(R.id.txt_name3);
        txt_name8 =  mRootView.findViewById(R.id.txt_name8);
        txt_zwkc =  mRootView.findViewById(R.id.txt_zwkc);


        ptgroup_back_linear = mRootView.findViewById(R.id.ptgroup_back_linear);
        ptgroup_back_linear.setOnClickListener(this);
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

        // The order here sets which cell each SetBackground index string refers to.
        txt_sz= new TextView[] {txt7,txt1,txt2,txt3,txt4,txt5,txt6};
        txt7.setOnClickListener(this);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);
        txt5.setOnClickListener(this);
        txt6.setOnClickListener(this);
        txt_name8.setOnClickListener(this);

        // SetBackground overwrites this straight away with arrDate[0]. On the first creation
        // print() has not yet filled arrDate, so data becomes null and the handler then falls back
        // to DateUtil.getNowTime2().
        data = DateUtil.getNowTime2();
        // The request is only queued here. It runs after onCreateView returns, so the highlight is
        // set before any reply arrives.
        SetBackground("0",txt7);
        print();

        // Any exception while filling the cells is swallowed, and the cells keep their layout
        // text.
        try {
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
        }catch (Exception e){

        }


        return mRootView;
    }

    /**
     * Fills all three seven-slot arrays for today and the next six days from a single Calendar, so
     * calling it again refreshes them.
     */
    public void print() {
        // 获取今天的日期
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i < 7; i++) {
            // Each pass after the first moves the same Calendar on by one day, so the month and
            // year roll over with it.
            calendar.add(Calendar.DAY_OF_MONTH, i == 0 ? 0 : 1);
            // "EE" gives the abbreviated weekday in the default locale. yyyy-MM-dd has no space,
            // so the split yields exactly the date in d[0] and the weekday in d[1].
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd EE");
            String dt = formatter.format(calendar.getTime());
            String d[] = dt.split(" ");
            arrDate[i] = d[0];
            arrWeek[i] = d[1];
            // Two-digit day only. For example, starting on day 30 of a 31-day month gives 30, 31,
            // 01, 02, 03, 04, 05.
            arrDate_RQ[i] = new SimpleDateFormat("dd").format(calendar.getTime());
        }
    }

    @Override
    public void onClick(View v) {
        // Each day cell maps to its index in txt_sz. txt_name8 opens the other-schedule screen
        // instead and leaves the selection unchanged.
        switch (v.getId()){
            case R.id.txt1:
                SetBackground("1",txt1);
                break;
            case R.id.txt2:
                SetBackground("2",txt2);
                break;
            case R.id.txt3:
                SetBackground("3",txt3);
                break;
            case R.id.txt4:
                SetBackground("4",txt4);
                break;
            case R.id.txt5:
                SetBackground("5",txt5);
                break;
            case R.id.txt6:
                SetBackground("6",txt6);
                break;
            case R.id.txt7:
                SetBackground("0",txt7);
                break;
            case R.id.txt_name8:
                Intent intent =  new Intent(getActivity(),QtpkActivity.class);
                // teacId may still be null here if no reply has arrived yet; the extra is then
                // null.
                intent.putExtra("teacId",teacId);
            startActivity(intent);
            break;
        }
    }

    /**
     * index must be "0" to "6", the cell's index in txt_sz; anything else makes parseInt or the array
     * index throw. Resets all seven cells to the plain style, highlights the chosen one, then
     * reloads the schedule for that date.
     */
    private void SetBackground(String index,TextView textView) {
        // All seven cells go back to white text on rounded20 first, so only one cell stays
        // highlighted.
        for (int i=0;i<txt_sz.length;i++) {
            txt_sz[i].setTextColor(this.getResources().getColor(R.color.white));
            txt_sz[i].setBackground(this.getResources().getDrawable(R.drawable.rounded20));
        }

        textView.setTextColor(this.getResources().getColor(R.color.colorOrange3));
        textView.setBackground(this.getResources().getDrawable(R.drawable.rounded19));
        // The index picks the date to request; for example "3" selects arrDate[3], today plus
        // three days.
        data = arrDate[Integer.parseInt(index)];
        handler.sendEmptyMessage(0x123);
    }

    /**
     * Called by the hosting pager or container. Each time the fragment turns visible, it reloads
     * the schedule for the current `data`.
     */
    @Override
    public  void setUserVisibleHint (boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            handler.sendEmptyMessage(0x123);
        }
    }
    /**
     * 刷新
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0x123:
                    // Request parameters: mobile type "1", the selected date and the student id
                    // from preferences.
                    StuTeacParam param = new StuTeacParam();
                    param.setMobiletype("1");
                    if(data==null){
                        data=DateUtil.getNowTime2();
                    }
                    param.setDate(data);
                    param.setSid(sp.getString("user_id",null));
                    // The parameter's string form is Base64-encoded and appended to the getStuTeac
                    // service URL, followed by SystemDatas.data built from the user id, the token
                    // and the current time in milliseconds.
                    String base = Base64Tool.encodedStr(param.toString());

                    HelloWordModel.getInstance(getActivity()).getStuTeac(SystemDatas.GetService_URL("getStuTeac")+base+
                            SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), "" + System.currentTimeMillis())).enqueue(new retrofit2.Callback<StuTeacBean>() {
                        @Override
                        public void onResponse(Call<StuTeacBean> call, Response<StuTeacBean> response) {
                            // Any exception in the reply handling is caught and ignored, including
                            // a null body or null nested data. The views then keep their previous
                            // contents.
                            try {
                                // Success needs an exact match on the success message; the booking
                                // callbacks only check that the message contains it.
                                if (response.body().getMsg().equals("成功")) {
                                    // A list with at least one slot shows lv. An empty or null
                                    // list shows txt_zwkc and still replaces the adapter so that
                                    // old rows are dropped; getCount returns 0 for a null list.
                                    if(response.body().getData().getResultSlbList()!=null&&response.body().getData().getResultSlbList().size()>=1) {
                                        lqAdapter1 = new LqAdapter1_Tjlsxq(response.body().getData().getResultSlbList(), getActivity());
                                        lv.setAdapter(lqAdapter1);
                                        lqAdapter1.notifyDataSetChanged();
                                        lv.setVisibility(View.VISIBLE);
                                        txt_zwkc.setVisibility(View.GONE);
                                    }else{
                                        txt_zwkc.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);
                                        lqAdapter1 = new LqAdapter1_Tjlsxq(response.body().getData().getResultSlbList(), getActivity());
                                        lv.setAdapter(lqAdapter1);
                                        lqAdapter1.notifyDataSetChanged();
                                    }

                                        // Profile data comes from getResultMyTeachList; the id is
                                        // kept for the txt_name8 click.
                                        teacId = response.body().getData().getResultMyTeachList().getId();
                                        if (response.body().getData().getResultMyTeachList().getPicpath() != null) {
                                            // Glide loads the picture as a centre-cropped bitmap.
                                            // setResource wraps it in a RoundedBitmapDrawable set
                                            // to circular, so the avatar shows as a circle.
                                            Glide.with(getActivity())
                                                    .load(response.body().getData().getResultMyTeachList().getPicpath().toString())
                                                    .asBitmap()
                                                    .centerCrop()
                                                    .into(new BitmapImageViewTarget(img) {
                                                        @Override
                                                        protected void setResource(Bitmap resource) {
                                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                            circularBitmapDrawable.setCircular(true);
                                                            img.setImageDrawable(circularBitmapDrawable);
                                                        }
                                                    });
                                        }

                                        // Name and organisation fall back to placeholder text when
                                        // null or empty; the introduction below falls back only
                                        // when null.
                                        if (response.body().getData().getResultMyTeachList().getName() != null && !response.body().getData().getResultMyTeachList().getName().equals("")) {
                                            txt_name2.setText(response.body().getData().getResultMyTeachList().getName());
                                        } else {
                                            txt_name2.setText("暂无姓名");
                                        }
                                        if (response.body().getData().getResultMyTeachList().getOrgname() != null && !response.body().getData().getResultMyTeachList().getOrgname().equals("")) {
                                            txt_jg.setText(response.body().getData().getResultMyTeachList().getOrgname());
                                        } else {
                                            txt_jg.setText("暂无机构");
                                        }
                                        // Concatenating with "" turns any sex value, including
                                        // null, into a string. Only "1" gives the male label, and
                                        // every other value gives the female label.
                                        if (("" + response.body().getData().getResultMyTeachList().getSex()).equals("1")) {
                                            txt_sex.setText("男");
                                        } else {
                                            txt_sex.setText("女");
                                        }
                                        if (response.body().getData().getResultMyTeachList().getIntroduct() != null) {
                                            txt_jj.setText(response.body().getData().getResultMyTeachList().getIntroduct().toString());
                                        } else {
                                            txt_jj.setText("暂无简介");
                                        }

                                        // Uses the raw name with no placeholder, unlike txt_name2
                                        // above.
                                        txt_name3.setText(response.body().getData().getResultMyTeachList().getName() + "老师的课表");
                                        txt_zhpj.setText(response.body().getData().getResultMyTeachList().getEvaluate());

                                } else if (response.body().getRet().equals("10003")) {
                                    Tools.LoginOutActivity(getActivity());
                                } else {
                                    // Any other reply rebinds the list to whatever slots came back
                                    // but leaves the visibility of lv and txt_zwkc unchanged.
                                    lqAdapter1 = new LqAdapter1_Tjlsxq(response.body().getData().getResultSlbList(), getActivity());
                                    lv.setAdapter(lqAdapter1);
                                    lqAdapter1.notifyDataSetChanged();

                                }
                            } catch (Exception e) {
                            }
                        }

                        // A network failure does nothing, so the previous date's list stays on
                        // screen.
                        @Override
                        public void onFailure(Call<StuTeacBean> call, Throwable t) {
                        }
                    });
                    break;
            }
        }
    };


    /**
     * Inner, non-static adapter, so its booking callbacks can reach the fragment's handler and
     * getActivity(). Inside it, `data` means the slot list, which hides the fragment's date
     * string.
     */
    public class LqAdapter1_Tjlsxq extends BaseAdapter {

        private List<StuTeacBean.DataBean.ResultSlbListBean> data;
        private Context context;
        private SharedPreferences sp;

        /**
         * The list is held as given, and a new adapter is built for each reply rather than
         * updating this one.
         */
        public LqAdapter1_Tjlsxq(List<StuTeacBean.DataBean.ResultSlbListBean> data, Context context) {
            this.data = data;
            this.context = context;
            sp = context.getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        }

        /**
         * A null list counts as zero rows, so the ListView never calls getItem or getView on it.
         */
        @Override
        public int getCount() {

            if (data != null) {
                return data.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern. A new row inflates lq_item1 and stores its holder as the
         * tag, and a recycled row reuses the tag, so every field set below must be set on both
         * branches.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lq_item1, null, false);
                viewHolder = new ViewHolder();

                viewHolder.img1 = convertView.findViewById(R.id.img1);
                viewHolder.img2 = convertView.findViewById(R.id.img2);
                viewHolder.textView1 = convertView.findViewById(R.id.txt1);
                viewHolder.textView2 = convertView.findViewById(R.id.txt2);
                viewHolder.textView3 = convertView.findViewById(R.id.txt3);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                // The time column joins the slot's start and end times with a hyphen.
                viewHolder.textView1.setText(data.get(position).getStarttime()+"-"+data.get(position).getEndtime());

                // Orderflag "1" marks a slot already booked; those rows lose any booking handler a
                // recycled row had.
                if( data.get(position).getOrderflag().equals("1")){
                    viewHolder.img1.setImageResource(R.drawable.icon_yuyue_sss);
                    viewHolder.textView2.setText("已预约");
                    viewHolder.textView2.setTextColor(context.getColor(R.color.colorOrange3));
                    viewHolder.img1.setOnClickListener(null);
                    viewHolder.textView2.setOnClickListener(null);
                }else{
                    viewHolder.img1.setImageResource(R.drawable.icon_yuyue_nnn);
                    viewHolder.textView2.setText("预   约");
                    viewHolder.textView2.setTextColor(context.getColor(R.color.colorFont3));
                    // The icon and the label send the same booking request. The final position
                    // captures this row, so the syllabus id is the id of the slot tapped.
                    viewHolder.img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StuYyTeacKcParam param = new StuYyTeacKcParam();
                            param.setMobiletype("1");
                            param.setSid(sp.getString("user_id",null));
                            param.setSyllabusid(data.get(position).getId());
                            String base = Base64Tool.encodedStr(param.toString());

                            HelloWordModel.getInstance(context).stuYyTeachKc(SystemDatas.GetService_URL("stuYyTeachKc")+base+
                                    SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), "" + System.currentTimeMillis())).enqueue(new Callback<FbkcBean>() {
                                @Override
                                public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                    // A reply with no body is treated like a network failure and
                                    // shows the failure toast.
                                    if (response.body() == null) { onFailure(call, null); return; }
                                    try {
                                        if (response.body().getMsg().contains("成功")) {
                                            ToastUtil.show(context, "预约成功!");
                                            // Reloads through the fragment's handler with the
                                            // current `data`, so the booked slot redraws as booked
                                            // for the same day.
                                            handler.sendEmptyMessage(0x123);
                                        } else if (response.body().getRet().equals("10003")) {
                                            // Uses the fragment's activity rather than the
                                            // adapter's context to leave the session.
                                            Tools.LoginOutActivity(getActivity());
                                        } else {
                                            ToastUtil.show(context, response.body().getMsg());
                                        }
                                    } catch (Exception e) {
                                        // When reading the reply throws, the server message is
                                        // shown as it is.
                                        ToastUtil.show(context, response.body().getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(Call<FbkcBean> call, Throwable t) {
                                    ToastUtil.show(context, "预约失败!");
                                }
                            });
                        }
                    });
                    // Same request and reply handling as the icon listener above, bound to the
                    // label text.
                    viewHolder.textView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                    public void onClick(View v) {
                        StuYyTeacKcParam param = new StuYyTeacKcParam();
                        param.setMobiletype("1");
                        param.setSid(sp.getString("user_id",null));
                        param.setSyllabusid(data.get(position).getId());
                        String base = Base64Tool.encodedStr(param.toString());

                        HelloWordModel.getInstance(context).stuYyTeachKc(SystemDatas.GetService_URL("stuYyTeachKc")+base+
                                SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), "" + System.currentTimeMillis())).enqueue(new Callback<FbkcBean>() {
                            @Override
                            public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                if (response.body() == null) { onFailure(call, null); return; }
                                try {
                                    if (response.body().getMsg().contains("成功")) {
                                        ToastUtil.show(context, "预约成功!");
                                        handler.sendEmptyMessage(0x123);
                                    } else if (response.body().getRet().equals("10003")) {
                                        Tools.LoginOutActivity(getActivity());
                                    } else {
                                        ToastUtil.show(context, response.body().getMsg());
                                    }
                                } catch (Exception e) {
                                    ToastUtil.show(context, response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<FbkcBean> call, Throwable t) {
                                ToastUtil.show(context, "预约失败!");
                            }
                        });
                    }
                    });
                }



            } catch (Exception e) {}

            return convertView;
        }

        /**
         * Holds the row's child views once they have been looked up, so recycled rows skip
         * findViewById.
         */
        private class ViewHolder {
            ImageView img1,img2;
            TextView textView1,textView2,textView3;

        }
    }
}
