/*
 * Builds the student home screen: a fixed six-cell shortcut grid, a panel for the next booked
 * lesson, a banner carousel, up to four public-class tiles, two institution images, a product
 * image and an unread-message badge. All network work goes through one Handler: onCreateView posts
 * 291 (banners, public classes, institutions, product), onResume posts 19088743 (message list) and
 * setUserVisibleHint(true) posts 4660 (next lesson). Every request Base64-encodes a param object,
 * appends SystemDatas.data built from the user_id and user_token kept in the "JuTa" preferences,
 * and enqueues a Retrofit call whose callback fills views and fields. Click handlers read those
 * fields later, so a click made before its response arrives sees the initial values.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loonggg.rvbanner.lib.RecyclerViewBanner;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.EnterClassBean;
import ttlq.juta.net.netjutattlqstudent.bean.EnterClassParam;
import ttlq.juta.net.netjutattlqstudent.bean.GetMsgListBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetMsgListParam;
import ttlq.juta.net.netjutattlqstudent.bean.GridviewBean;
import ttlq.juta.net.netjutattlqstudent.bean.JqkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.JqkcParam;
import ttlq.juta.net.netjutattlqstudent.bean.LbtBean;
import ttlq.juta.net.netjutattlqstudent.bean.LbtParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.TimeCount2;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * Registers itself as the click listener for the header icons, the "more" rows, the product image
 * and the four public-class tiles; onClick tells them apart by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated only on the first onCreateView and reused afterwards, so the same view tree and any
     * state set on it by earlier responses survive across view recreation.
     */
    private View mRootView;
    /**
     * Holds only the last GridviewBean built by the loop in onCreateView; each bean is also kept
     * in data.
     */
    GridviewBean bean;
    /**
     * Six entries built from images and name by index, one per grid cell.
     */
    List<GridviewBean> data;
    GridView gridView;
    GridViewAdapter gridViewAdapter;
    /**
     * Created lazily on the first non-empty message list with a single badge bound to img_xiaoxi;
     * later responses only change the count on the badges already in the list, so only one badge
     * is ever attached.
     */
    List<Badge> badges;
    private ImageView img_person, img_xiaoxi;

    private SharedPreferences sp;
    RecyclerViewBanner recyclerViewBanner1 = null;
    private TextView kc_txt_name, kc_txt_time, kc_txt_sysj, kc_txt_nokc;
    private ImageView kc_img, img_cpjs;
    private LinearLayout linear, linear_jg;
    private RelativeLayout rela_jg;
    private View view_jg;
    /**
     * Filled from the first lesson record and the banner response; kcId, stuId, kcTime, kcName and
     * stuPath are read when kc_img is clicked, phone when img_person is clicked and productH5 when
     * img_cpjs is clicked.
     */
    private String kcId, stuId, kcTime, kcName, orderId, stuPath, teacPic, techPath, phone, productH5;
    private LinearLayout kc_linear, linear_more_gkk, linear_more_jg, linear_more;
    /**
     * The four tile arrays below share indexes 0 to 3, matching views line1..line4, img1..img4,
     * txt1..txt4 and txt1_pay..txt4_pay.
     */
    private LinearLayout[] linear4 = new LinearLayout[4];
    /**
     * Video link per tile slot; set to "" when the server gives none, and passed as the videoLink
     * extra.
     */
    private String[] linear4_videolink = new String[4];
    /**
     * Server id per tile slot; a null or "" value makes onClick ignore taps on that tile.
     */
    private String[] linear4_id = new String[4];
    /**
     * "no" when the class paytype is 0 and "yes" for any other paytype, passed to the class page
     * as isNeedBuy.
     */
    private String[] isNeedBuy = new String[4];
    /**
     * Cover image per tile slot; a class with no picture keeps whatever image the slot already
     * had.
     */
    private ImageView[] img4 = new ImageView[4];
    private TextView[] txt4 = new TextView[4];
    /**
     * Free or paid badge image per tile slot, chosen by the same paytype test as isNeedBuy.
     */
    private ImageView[] txt4_pay = new ImageView[4];
    /**
     * Two institution images, bound to img11 and img22; only the first two institution banners are
     * ever shown.
     */
    private ImageView[] img_jg = new ImageView[2];

    /**
     * Countdown driving kc_txt_sysj during the last 1 to 10 minutes before a lesson; it is only
     * constructed while this field is null.
     */
    private TimeCount2 timeCount;
    /**
     * Paired with name by index; the grid position also picks the destination in GridViewAdapter,
     * so reordering either array changes where a cell leads.
     */
    int[] images = new int[]{
            R.drawable.icon_zaixianpaike, R.drawable.icon_shangchuanyuepu, R.drawable.icon_peilianjilu,
            R.drawable.icon_gongkaikecheng, R.drawable.icon_yupuquku, R.drawable.icon_xianxiakecheng
    };
    /**
     * Must keep the same length and order as images, since the loop in onCreateView indexes both
     * with one counter.
     */
    String[] name = new String[]{
            "预约上课", "上传乐谱", "陪练记录", "公开课程", "乐谱曲库", "线下课程"
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the switch below and every Retrofit enqueue run from that thread; each message posted sends
     * one request, and posting twice sends two.
     */
    private Handler handler = new Handler() {
        // super.dispatchMessage still reaches the default handleMessage, which does nothing here,
        // so all work happens in the switch after it.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The message code only chooses which request to send; no payload is read from msg.
            switch (msg.what) {
                case 4660: // 近期课程
                    // Request for the student's upcoming lessons: mobile type "1" and the stored
                    // user_id as sid, turned into a string and Base64-encoded to form the path
                    // segment.
                    JqkcParam jqkcParam = new JqkcParam();
                    jqkcParam.setMobiletype("1");
                    jqkcParam.setSid(sp.getString("user_id", null));
                    String jqkcdata = Base64Tool.encodedStr(jqkcParam.toString());
                    // The URL is plain concatenation of the service base for "getJqkcData", the
                    // encoded param and the auth suffix built from id, token and the current time
                    // in milliseconds.
                    HelloWordModel.getInstance(getActivity()).
                            getJqkcData(SystemDatas.GetService_URL("getJqkcData") +
                                    jqkcdata + SystemDatas.data(sp.getString("user_id", null),
                                    sp.getString("user_token", null), System.currentTimeMillis() + "")).
                            enqueue(new retrofit2.Callback<JqkcBean>() {
                                @Override
                                public void onResponse(Call<JqkcBean> call, Response<JqkcBean> response) {
                                    try {
                                        // A response counts as success only when its message
                                        // equals "成功"; any other message, a missing body (which
                                        // throws and is caught), or an empty data list all end in
                                        // SetJqkcGONE.
                                        if (response.body().getMsg().equals("成功")) {
                                            if (response.body().getData() != null &&
                                                    response.body().getData().size() >= 1) {
                                                // Only the first record is used; the server order
                                                // decides which lesson is shown.
                                                kcId = response.body().getData().get(0).getCourseid();
                                                stuId = response.body().getData().get(0).getStudentid();
                                                // kcTime joins date, start and end; date D with
                                                // start 09:00 and end 10:00 gives "D 09:00-10:00",
                                                // passed on as the time extra.
                                                kcTime = response.body().getData().get(0).getDate() + " " +
                                                        response.body().getData().get(0).getStarttime() + "-" +
                                                        response.body().getData().get(0).getEndtime();
                                                kcName = response.body().getData().get(0).getTeachname();
                                                // May be null when no picture is stored; the click
                                                // handler substitutes "" for null.
                                                stuPath = sp.getString("juta_user_pic", null);
                                                teacPic = response.body().getData().get(0).getTeachpic();
                                                techPath = response.body().getData().get(0).getTeachpic();
                                                // orderId falls back to "" when the record has no
                                                // course id.
                                                if (response.body().getData().get(0).getCourseid() != null) {
                                                    orderId = response.body().getData().get(0).getCourseid();
                                                } else {
                                                    orderId = "";
                                                }
                                                // Shows the lesson texts and panel and hides the
                                                // no-lesson text, reversing what SetJqkcGONE does.
                                                kc_txt_name.setVisibility(View.VISIBLE);
                                                kc_txt_time.setVisibility(View.VISIBLE);
                                                kc_txt_sysj.setVisibility(View.VISIBLE);
                                                kc_txt_nokc.setVisibility(View.GONE);
                                                kc_linear.setVisibility(View.VISIBLE);
                                                // The lesson icon becomes yb2 while a lesson exists;
                                                // SetJqkcGONE sets icon_jinru instead.
                                                Glide.with(getActivity()).load(R.drawable.yb2).into(kc_img);
                                                kc_txt_name.setText("老师：" + response.body().getData().get(0).getTeachname());
                                                // Adds the weekday to the date, so the label reads
                                                // "预约：D W 09:00-10:00" for date D and weekday W.
                                                kc_txt_time.setText("预约：" + response.body().getData().get(0).getDate() + " " +
                                                        response.body().getData().get(0).getWeekstr() + " " +
                                                        response.body().getData().get(0).getStarttime() + "-" +
                                                        response.body().getData().get(0).getEndtime()
                                                );
                                                // A minute count containing "-", such as "-5", is
                                                // taken as a lesson already under way and goes to
                                                // the else branch at the end; everything else is
                                                // formatted as time remaining.
                                                if (!response.body().getData().get(0).getMinstr().contains("-")) {
                                                    String sysjText = "";
                                                    // With daystr "2", hourstr "3", minstr "15" the
                                                    // label reads "2天3小时15分钟后进入".
                                                    if (!response.body().getData().get(0).getDaystr().equals("0")) {
                                                        sysjText = response.body().getData().get(0).getDaystr() + "天" +
                                                                response.body().getData().get(0).getHourstr() + "小时" +
                                                                response.body().getData().get(0).getMinstr() + "分钟后进入";
                                                        kc_txt_sysj.setText(sysjText);
                                                    } else {
                                                        // With daystr "0", hourstr "1", minstr "5" the day
                                                        // part is dropped and the label reads "1小时5分钟后进入".
                                                        if (!response.body().getData().get(0).getHourstr().equals("0")) {
                                                            sysjText = response.body().getData().get(0).getHourstr() + "小时" +
                                                                    response.body().getData().get(0).getMinstr() + "分钟后进入";
                                                            kc_txt_sysj.setText(sysjText);
                                                        } else {
                                                            // The wait is shown at the coarsest unit whose
                                                            // count is not "0": days, then hours, then
                                                            // minutes. Above 10 minutes only the minute count is
                                                            // written.
                                                            if (Integer.parseInt(response.body().getData().get(0).getMinstr()) > 10) {
                                                                // With daystr "0", hourstr "0", minstr "25" only
                                                                // "25分钟后进入" is shown.
                                                                sysjText = response.body().getData().get(0).getMinstr() + "分钟后进入";
                                                                kc_txt_sysj.setText(sysjText);
                                                            } else {
                                                                // Between 1 and 10 minutes a live countdown takes
                                                                // over; minstr "7" gives 7 * 60 * 1000 = 420000 ms
                                                                // with a tick every 1000 ms. A non-numeric minstr
                                                                // makes parseInt throw, which the outer catch turns
                                                                // into SetJqkcGONE.
                                                                if (Integer.parseInt(response.body().getData().get(0).getMinstr()) <= 10 &&
                                                                        Integer.parseInt(response.body().getData().get(0).getMinstr()) >= 1) {
                                                                    // While a timer reference is held, a later refresh
                                                                    // in the same range does not create or restart one.
                                                                    if (timeCount == null) {
                                                                        timeCount = new TimeCount2(kc_txt_sysj,
                                                                                Integer.parseInt(response.body().getData().get(0).getMinstr()) * 60 * 1000,
                                                                                1000);// 构造CountDownTimer对象
                                                                        timeCount.start();// 开始计时
                                                                    }
                                                                    // sysjText is still the empty initial value on this
                                                                    // path, so this write only runs alongside the timer
                                                                    // that was handed kc_txt_sysj.
                                                                    kc_txt_sysj.setText(sysjText);
                                                                } else {
                                                                    // Reached when minstr is "0" (not negative) with
                                                                    // zero days and hours, so the lesson is shown as in
                                                                    // progress.
                                                                    sysjText = "正在上课中...";
                                                                    kc_txt_sysj.setText(sysjText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // The negative-minute case; dropping the timer
                                                    // reference lets a later response in the 1 to 10
                                                    // minute range construct a fresh TimeCount2.
                                                    kc_txt_sysj.setText("正在上课中...");
                                                    if (timeCount != null) {
                                                        timeCount = null;
                                                    }
                                                }
                                                // Set again on every successful refresh, replacing
                                                // the earlier listener; it reads kcId and the other
                                                // fields at click time, so the most recent refresh
                                                // decides which lesson is entered.
                                                kc_img.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Asks the server whether the lesson kcId can be
                                                        // entered now, using the same encode-and-append
                                                        // scheme as the other requests.
                                                        EnterClassParam enterClassParam = new EnterClassParam();
                                                        enterClassParam.setMobiletype("1");
                                                        enterClassParam.setCid(kcId);
                                                        String data = Base64Tool.encodedStr
                                                                (enterClassParam.toString());
                                                        HelloWordModel.getInstance(getActivity()).
                                                                enterClass(SystemDatas.GetService_URL("isEnterClass") +
                                                                        data + SystemDatas.data(sp.getString("user_id", null),
                                                                        sp.getString("user_token", null),
                                                                        System.currentTimeMillis() + "")).
                                                                enqueue(new retrofit2.Callback<EnterClassBean>() {
                                                                    @Override
                                                                    public void onResponse(Call<EnterClassBean> call, Response<EnterClassBean> response) {
                                                                        try {
                                                                            // Ret "00000" opens the lesson screen; any other ret
                                                                            // shows the server message as a toast.
                                                                            if (response.body().getRet().equals("00000")) {
                                                                                Intent intent = new Intent(getActivity(),
                                                                                        MgrActivity.class);
                                                                                // The id extra comes from the enter-class reply,
                                                                                // while stuid, time and name come from the
                                                                                // upcoming-lesson fields.
                                                                                intent.putExtra("stuid", stuId);
                                                                                intent.putExtra("id", response.body().getData().get(0).getId());
                                                                                intent.putExtra("time", kcTime);
                                                                                intent.putExtra("name", kcName);
                                                                                // Null picture paths, meeting ids and teacher
                                                                                // pictures are all replaced by "", so MgrActivity
                                                                                // receives a string for each of these extras.
                                                                                if (stuPath != null) {
                                                                                    intent.putExtra("stuPath", stuPath);
                                                                                } else {
                                                                                    intent.putExtra("stuPath", "");
                                                                                }
                                                                                if (response.body().getData().get(0).getMeetid() != null) {
                                                                                    intent.putExtra("meetId",
                                                                                            response.body().getData().get(0).getMeetid());
                                                                                } else {
                                                                                    intent.putExtra("meetId", "");
                                                                                }
                                                                                if (response.body().getData().get(0).getTeachpic() != null) {
                                                                                    intent.putExtra("techPath",
                                                                                            response.body().getData().get(0).getTeachpic());
                                                                                } else {
                                                                                    intent.putExtra("techPath", "");
                                                                                }
                                                                                // orderId here is taken from the enter-class reply,
                                                                                // not from the orderId field set by the lesson
                                                                                // refresh.
                                                                                intent.putExtra("orderId", response.body().getData().get(0).getOrderid());
                                                                                startActivity(intent);
                                                                            } else {
                                                                                // A missing body or empty data throws inside the
                                                                                // try, and the empty catch means the tap then does
                                                                                // nothing visible.
                                                                                ToastUtil.show(getActivity(), response.body().getMsg());
                                                                            }
                                                                        } catch (Exception e) {

                                                                        }
                                                                    }

                                                                    // A network failure leaves the screen unchanged with
                                                                    // no message.
                                                                    @Override
                                                                    public void onFailure(Call<EnterClassBean> call, Throwable t) {

                                                                    }
                                                                });
                                                    }
                                                });
                                            } else {
                                                // No records returned: the panel switches to its
                                                // no-lesson state.
                                                SetJqkcGONE();
                                            }
                                        } else {
                                            SetJqkcGONE();
                                        }
                                    } catch (Exception e) {
                                        SetJqkcGONE();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JqkcBean> call, Throwable t) {
                                    // Network failure also switches the panel to its no-lesson
                                    // state, so a stale lesson from an earlier refresh is hidden.
                                    SetJqkcGONE();
                                }
                            });
                    break;
                // One request returns public classes, home banners, institution banners, the
                // product introduction, the support phone and the institution-section flag.
                case 291: // 轮播图、公开课与机构
                    LbtParam lbtParam = new LbtParam();
                    lbtParam.setMobiletype("1");
                    // Type "0" is sent as-is with mobile type "1"; nothing else in this file
                    // varies it.
                    lbtParam.setType("0");
                    String lbtdata = Base64Tool.encodedStr(lbtParam.toString());
                    HelloWordModel.getInstance(getActivity()).
                            getLbtData(SystemDatas.GetService_URL("getLbtData") +
                                    lbtdata + SystemDatas.data
                                    (sp.getString("user_id", null),
                                            sp.getString("user_token", null),
                                            System.currentTimeMillis() + "")).
                            enqueue(new retrofit2.Callback<LbtBean>() {
                                @Override
                                public void onResponse(Call<LbtBean> call, Response<LbtBean> response) {
                                    try {
                                        // Every section below is gated by the "成功" message; the
                                        // sections run in order inside one try, so an exception in
                                        // one skips all later ones.
                                        if (response.body().getMsg().equals("成功")) {
                                            // phone is only stored inside this block, so a reply
                                            // without public classes leaves phone unset for
                                            // img_person.
                                            if (response.body().getData().getResultPubclassList() != null &&
                                                    response.body().getData().getResultPubclassList().size() >= 1) {
                                                phone = response.body().getData().getResultPTMobile();
                                                // More than four classes fills only the four slots;
                                                // four or fewer fills one slot per class. Both loops
                                                // set the same per-slot values.
                                                if (response.body().getData().getResultPubclassList().size() > 4) {
                                                    for (int i = 0; i < 4; i++) {
                                                        linear4[i].setVisibility(View.VISIBLE);
                                                        if (response.body().getData().getResultPubclassList().get(i).getVideolink() != null) {
                                                            linear4_videolink[i] = response.body().getData().getResultPubclassList().get(i).getVideolink();
                                                        } else {
                                                            linear4_videolink[i] = "";
                                                        }
                                                        if (response.body().getData().getResultPubclassList().get(i).getId() != null) {
                                                            linear4_id[i] = response.body().getData().getResultPubclassList().get(i).getId();
                                                        } else {
                                                            linear4_id[i] = "";
                                                        }
                                                        // Paytype 0 maps to "no" and the free badge; every
                                                        // other value maps to "yes" and the paid badge.
                                                        if (response.body().getData().getResultPubclassList().get(i).getPaytype() == 0) {
                                                            isNeedBuy[i] = "no";
                                                        } else {
                                                            isNeedBuy[i] = "yes";
                                                        }
                                                        if (response.body().getData().getResultPubclassList().get(i).getPicture() != null) {
                                                            // A picture string holding several paths separated
                                                            // by ";" shows only the first, so "a.jpg;b.jpg"
                                                            // loads "a.jpg".
                                                            if (response.body().getData().getResultPubclassList().get(i).getPicture().contains(";")) {
                                                                String[] pic = response.body().getData().getResultPubclassList().get(i).getPicture().split(";");
                                                                Glide.with(getActivity()).load(pic[0]).into(img4[i]);
                                                            } else {
                                                                Glide.with(getActivity()).load(response.body().getData().getResultPubclassList().get(i).getPicture()).into(img4[i]);
                                                            }
                                                        }
                                                        // The title is set even when null, which clears the
                                                        // text.
                                                        txt4[i].setText(response.body().getData().getResultPubclassList().get(i).getTitle());
                                                        if (response.body().getData().getResultPubclassList().get(i).getPaytype() == 0) {
                                                            txt4_pay[i].setImageResource(R.drawable.img_mianfei);
                                                        } else {
                                                            txt4_pay[i].setImageResource(R.drawable.img_fufei);
                                                        }
                                                    }
                                                } else {
                                                    for (int i = 0; i < response.body().getData().getResultPubclassList().size(); i++) {
                                                        linear4[i].setVisibility(View.VISIBLE);
                                                        if (response.body().getData().getResultPubclassList().get(i).getVideolink() != null) {
                                                            linear4_videolink[i] = response.body().getData().getResultPubclassList().get(i).getVideolink();
                                                        } else {
                                                            linear4_videolink[i] = "";
                                                        }
                                                        if (response.body().getData().getResultPubclassList().get(i).getId() != null) {
                                                            linear4_id[i] = response.body().getData().getResultPubclassList().get(i).getId();
                                                        } else {
                                                            linear4_id[i] = "";
                                                        }
                                                        if (response.body().getData().getResultPubclassList().get(i).getPaytype() == 0) {
                                                            isNeedBuy[i] = "no";
                                                        } else {
                                                            isNeedBuy[i] = "yes";
                                                        }
                                                        if (response.body().getData().getResultPubclassList().get(i).getPicture() != null) {
                                                            if (response.body().getData().getResultPubclassList().get(i).getPicture().contains(";")) {
                                                                String[] pic = response.body().getData().getResultPubclassList().get(i).getPicture().split(";");
                                                                Glide.with(getActivity()).load(pic[0]).into(img4[i]);
                                                            } else {
                                                                Glide.with(getActivity()).load(response.body().getData().getResultPubclassList().get(i).getPicture()).into(img4[i]);
                                                            }
                                                        }
                                                        txt4[i].setText(response.body().getData().getResultPubclassList().get(i).getTitle());
                                                        if (response.body().getData().getResultPubclassList().get(i).getPaytype() == 0) {
                                                            txt4_pay[i].setImageResource(R.drawable.img_mianfei);
                                                        } else {
                                                            txt4_pay[i].setImageResource(R.drawable.img_fufei);
                                                        }
                                                    }
                                                }
                                                // Slots beyond the class count are hidden: three
                                                // classes hide slot 3, two hide slots 2 and 3, one
                                                // hides slots 1 to 3. Four or more hide none.
                                                if (response.body().getData().getResultPubclassList().size() == 3) {
                                                    linear4[3].setVisibility(View.GONE);//4
                                                } else if (response.body().getData().getResultPubclassList().size() == 2) {
                                                    linear4[2].setVisibility(View.GONE);//3
                                                    linear4[3].setVisibility(View.GONE);//4
                                                } else if (response.body().getData().getResultPubclassList().size() == 1) {
                                                    linear4[1].setVisibility(View.GONE);//2
                                                    linear4[2].setVisibility(View.GONE);//3
                                                    linear4[3].setVisibility(View.GONE);//4
                                                } else if (response.body().getData().getResultPubclassList().size() == 0) {
                                                    linear4[0].setVisibility(View.GONE);//1
                                                    linear4[1].setVisibility(View.GONE);//2
                                                    linear4[2].setVisibility(View.GONE);//3
                                                    linear4[3].setVisibility(View.GONE);//4
                                                }
                                            }

                                            // Home banners are only set up when at least one is
                                            // returned; otherwise the carousel keeps its earlier
                                            // data.
                                            if (response.body().getData().getResultHMBannerList() != null && response.body().getData().getResultHMBannerList().size() >= 1) {
                                                // Final so the switch listener can read it; one
                                                // Banner per entry, in server order.
                                                final List<Banner> banners1 = new ArrayList<>();// 轮播图片网址
                                                for (int i = 0; i < response.body().getData().getResultHMBannerList().size(); i++) {
                                                    banners1.add(new Banner(response.body().getData().getResultHMBannerList().get(i).getPicpath()));

                                                    // Data and listeners are installed once, on the last
                                                    // loop pass, so the carousel gets the full list;
                                                    // with three banners this happens when i is 2.
                                                    if (i == response.body().getData().getResultHMBannerList().size() - 1) {
                                                        recyclerViewBanner1.setRvBannerData(banners1);
                                                        recyclerViewBanner1.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                                                            @Override
                                                            public void switchBanner(int position, AppCompatImageView imageView) {
                                                                // Loads the URL for the shown position into the
                                                                // image view the carousel hands over.
                                                                Glide.with(imageView.getContext()).load(banners1.get(position).getUrl()).into
                                                                        (imageView);
                                                            }
                                                        });

                                                        // The click reads the captured response by position,
                                                        // so it uses the banner list from the response that
                                                        // installed it.
                                                        recyclerViewBanner1.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
                                                            @Override
                                                            public void onClick(int pos) {
                                                                try {
                                                                    // A null link or "#" shows the "暂无链接" toast; any
                                                                    // other value is opened in WebViewActivity as the
                                                                    // address extra.
                                                                    if (response.body().getData().getResultHMBannerList().get(pos).getStulinkpath() != null &&
                                                                            !response.body().getData().getResultHMBannerList().get(pos).getStulinkpath().equals("#")) {
                                                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                                        intent.putExtra("address", response.body().getData().getResultHMBannerList().get(pos).getStulinkpath());
                                                                        startActivity(intent);
                                                                    } else {
                                                                        ToastUtil.show(getActivity(), "暂无链接! ");
                                                                    }
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                            // Institution banners: the first image is loaded
                                            // whenever one exists, the second only when there are
                                            // at least two.
                                            if (response.body().getData().getResultORGBannerList() != null && response.body().getData().getResultORGBannerList().size() >= 1) {
                                                try {
                                                    Glide.with(getActivity()).load(response.body().getData().getResultORGBannerList().get(0).getPicpath()).into(img_jg[0]);
                                                    // This if has no braces, so it guards only the next
                                                    // Glide call.
                                                    if (response.body().getData().getResultORGBannerList().size() >= 2)
                                                    Glide.with(getActivity()).load(response.body().getData().getResultORGBannerList().get(1).getPicpath()).into(img_jg[1]);
                                                    // The address is H5URL plus "?orgid=" plus the id;
                                                    // H5URL "U" and id "7" give "U?orgid=7". A null
                                                    // H5URL throws only at click time.
                                                    img_jg[0].setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                            intent.putExtra("address", response.body().getData().getResultORGBannerList().get(0).
                                                                    getH5URL().toString() +
                                                                    "?orgid=" + response.body().getData().getResultORGBannerList().get(0).getId());
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    // Also brace-less: only the listener for the second
                                                    // image is guarded, so img_jg[1] gets no new
                                                    // listener when there is a single institution.
                                                    if (response.body().getData().getResultORGBannerList().size() >= 2)
                                                    img_jg[1].setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                            intent.putExtra("address", response.body().getData().getResultORGBannerList().get(1).getH5URL().toString() +
                                                                    "?orgid=" + response.body().getData().getResultORGBannerList().get(1).getId());
                                                            startActivity(intent);
                                                        }
                                                    });
                                                } catch (Exception e) {

                                                }
                                            }
                                            // The product image and link always come from the
                                            // first introduction entry; a missing or empty list
                                            // throws to the outer catch, which also skips the
                                            // institution flag below.
                                            Glide.with(getActivity()).load(response.body().getData().getResultIntroductList().get(0).
                                                    getPicpath()).into(img_cpjs);
                                            // productH5 falls back to "", which is then passed to
                                            // WebViewActivity when img_cpjs is tapped.
                                            if (response.body().getData().getResultIntroductList().get(0).getH5URL() != null) {
                                                productH5 = response.body().getData().getResultIntroductList().get(0).getH5URL();
                                            } else {
                                                productH5 = "";
                                            }
                                            // PXJGOPENFLAG "0" hides the institution header, row
                                            // and divider; any other value shows all three.
                                            if (response.body().getData().getPXJGOPENFLAG().equals("0")) {
                                                linear_jg.setVisibility(View.GONE);
                                                rela_jg.setVisibility(View.GONE);
                                                view_jg.setVisibility(View.GONE);
                                            } else {
                                                linear_jg.setVisibility(View.VISIBLE);
                                                rela_jg.setVisibility(View.VISIBLE);
                                                view_jg.setVisibility(View.VISIBLE);
                                            }
                                        } else if (response.body().getRet().equals("10003")) {
                                            Tools.LoginOutActivity(getActivity());
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFailure(Call<LbtBean> call, Throwable t) {

                                }
                            });
                    break;
                // Fetches the message list only to count it for the badge on img_xiaoxi.
                case 19088743: // 消息列表
                    GetMsgListParam msgListParam = new GetMsgListParam();
                    msgListParam.setMobiletype("1");
                    // The stored user_id is sent as tid, with mobile type "1".
                    msgListParam.setTid(sp.getString("user_id", null));
                    String msgdata = Base64Tool.encodedStr(msgListParam.toString());
                    HelloWordModel.getInstance(getActivity()).
                            getMsgList(SystemDatas.GetService_URL("getMsgList") +
                                    msgdata + SystemDatas.data(sp.getString("user_id", null),
                                    sp.getString("user_token", null), System.currentTimeMillis() + "")).
                            enqueue(new retrofit2.Callback<GetMsgListBean>() {
                                @Override
                                public void onResponse(Call<GetMsgListBean> call, Response<GetMsgListBean> response) {
                                    try {
                                        if (response.body().getMsg().equals("成功")) {
                                            // The badge shows the number of entries returned, so
                                            // three messages show 3; an empty list leaves any
                                            // existing badge at its old number.
                                            if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                                if (badges == null) {
                                                    badges = new ArrayList<>();
                                                    // QBadgeView is bound to img_xiaoxi here, so
                                                    // img_xiaoxi must have been found in onCreateView
                                                    // before the first non-empty reply.
                                                    badges.add(new QBadgeView(getActivity()).bindTarget(img_xiaoxi)
                                                            .setBadgeNumber(response.body().getData().size()));
                                                } else {
                                                    for (Badge b : badges) {
                                                        b.setBadgeNumber(response.body().getData().size());
                                                    }
                                                }
                                            }
                                        } else if (response.body().getRet().equals("10003")) {
                                            Tools.LoginOutActivity(getActivity());
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFailure(Call<GetMsgListBean> call, Throwable t) {

                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Switches the lesson panel to its no-lesson state: lesson texts and the panel hidden, the
     * no-lesson text shown and the icon reset.
     */
    private void SetJqkcGONE() {
        kc_txt_name.setVisibility(View.GONE);
        kc_txt_time.setVisibility(View.GONE);
        kc_txt_sysj.setVisibility(View.GONE);
        kc_txt_nokc.setVisibility(View.VISIBLE);
        // The kc_img listener set by an earlier successful refresh is not removed here.
        kc_img.setImageResource(R.drawable.icon_jinru);
        kc_linear.setVisibility(View.GONE);
        // In this state tapping the row switches MainActivity's pager through the static
        // mainActivityInstance.
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.mainActivityInstance.changePager_LQ();
            }
        });
    }

    /**
     * May run several times for one fragment instance; views, listeners and the grid are rebound
     * on each call.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and kept in mRootView, so view state persists between calls.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // A View can have only one parent; detaching the cached root from its previous container
        // lets the framework add it again without an IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // Private "JuTa" preferences supply user_id, user_token and juta_user_pic to every request
        // and click in this file; sp must be set before any handler case runs.
        sp = getActivity().getSharedPreferences("JuTa", Activity.MODE_PRIVATE);
        linear_jg = mRootView.findViewById(R.id.linear_jg);
        rela_jg = mRootView.findViewById(R.id.rela_jg);
        view_jg = mRootView.findViewById(R.id.view_jg);
        linear_more_gkk = mRootView.findViewById(R.id.linear_more_gkk);
        linear_more_jg = mRootView.findViewById(R.id.linear_more_jg);
        linear_more = mRootView.findViewById(R.id.linear_more);
        linear = mRootView.findViewById(R.id.linear);
        img_person = mRootView.findViewById(R.id.img_person);
        // findViewById returns null rather than throwing when the id is absent, and img_xiaoxi
        // gets a listener a few lines below.
        try {
            img_xiaoxi = mRootView.findViewById(R.id.img_xiaoxi);
        } catch (Exception e) {

        }
        kc_img = mRootView.findViewById(R.id.kc_img);
        kc_txt_name = mRootView.findViewById(R.id.kc_txt_name);
        kc_txt_time = mRootView.findViewById(R.id.kc_txt_time);
        kc_txt_sysj = mRootView.findViewById(R.id.kc_txt_sysj);
        kc_txt_nokc = mRootView.findViewById(R.id.kc_txt_nokc);
        kc_linear = mRootView.findViewById(R.id.kc_linear);
        img_cpjs = mRootView.findViewById(R.id.img_cpjs);
        // Slot order here fixes which server entry each tile shows: line1 is index 0 through line4
        // as index 3.
        linear4[0] = mRootView.findViewById(R.id.line1); //公开课
        linear4[1] = mRootView.findViewById(R.id.line2);
        linear4[2] = mRootView.findViewById(R.id.line3);
        linear4[3] = mRootView.findViewById(R.id.line4);
        img4[0] = mRootView.findViewById(R.id.img1);
        img4[1] = mRootView.findViewById(R.id.img2);
        img4[2] = mRootView.findViewById(R.id.img3);
        img4[3] = mRootView.findViewById(R.id.img4);
        txt4[0] = mRootView.findViewById(R.id.txt1);
        txt4_pay[0] = mRootView.findViewById(R.id.txt1_pay);
        txt4[1] = mRootView.findViewById(R.id.txt2);
        txt4_pay[1] = mRootView.findViewById(R.id.txt2_pay);
        txt4[2] = mRootView.findViewById(R.id.txt3);
        txt4_pay[2] = mRootView.findViewById(R.id.txt3_pay);
        txt4[3] = mRootView.findViewById(R.id.txt4);
        txt4_pay[3] = mRootView.findViewById(R.id.txt4_pay);
        // img11 and img22 receive the first and second institution banners.
        img_jg[0] = mRootView.findViewById(R.id.img11);
        img_jg[1] = mRootView.findViewById(R.id.img22);
        // The carousel receives data and listeners only when the banner response arrives.
        recyclerViewBanner1 = mRootView.findViewById(R.id.rv_banner_1);// 获取布局

        // Every listener set in this block routes into onClick, which dispatches on view id.
        linear4[0].setOnClickListener(this);
        linear4[1].setOnClickListener(this);
        linear4[2].setOnClickListener(this);
        linear4[3].setOnClickListener(this);
        img_person.setOnClickListener(this);
        img_xiaoxi.setOnClickListener(this);
        linear_more_gkk.setOnClickListener(this);
        linear_more_jg.setOnClickListener(this);
        linear_more.setOnClickListener(this);
        img_cpjs.setOnClickListener(this);

        // 初始化数据
        data = new ArrayList<>();
        // Rebuilds the grid data on every onCreateView, pairing images[i] with name[i].
        for (int i = 0; i < images.length; i++) {
            bean = new GridviewBean(images[i], name[i]);
            data.add(bean);
        }
        gridView = mRootView.findViewById(R.id.gridview_mainpager);
        // A new adapter is created each time, so its click handlers always use the current
        // Activity as context.
        gridViewAdapter = new GridViewAdapter(data, getActivity(), sp);
        gridView.setAdapter(gridViewAdapter);

        // The banner, class and institution request is sent on each view creation, not on resume.
        handler.sendEmptyMessage(291);
        return mRootView;
    }

    /**
     * Refreshes the badge count every time the fragment resumes, for example after returning from
     * the message list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the message list is refreshed here; the lesson panel depends on setUserVisibleHint.
        handler.sendEmptyMessage(19088743);
    }

    /**
     * Called when the fragment becomes visible or hidden; each change to visible refreshes the
     * lesson panel.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment sends nothing and leaves any running countdown in place.
        if (isVisibleToUser) {
            handler.sendEmptyMessage(4660);
        }
    }

    /**
     * Asks for confirmation before dialing telPhone, which comes from the phone field set by the
     * banner response.
     */
    public void call(final String telPhone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否拨打电话?");
        // The positive button starts ACTION_CALL, which places the call directly and requires the
        // CALL_PHONE permission, with the number passed as a "tel:" URI.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:" + telPhone));
                startActivity(intent);
            }
        });
        // The negative button only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is built from the host Activity, so this needs the fragment to be attached.
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Every view in the switch is registered in onCreateView; views with no case fall through to
     * default and do nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_person:
                // phone is only set when the banner response carried at least one public class.
                call(phone);
                break;
            // The message list, public class list and institution list each open their own
            // Activity with no extras.
            case R.id.img_xiaoxi:
                intent = new Intent(getActivity(), MsgListActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_more_gkk:
                intent = new Intent(getActivity(), PublicClassActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_more_jg:
                intent = new Intent(getActivity(), JgListActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_more:
                MainActivity.mainActivityInstance.changePager_LQ();
                break;
            case R.id.img_cpjs:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("address", productH5);
                startActivity(intent);
                break;
            // A tile opens the class page only after the banner response gave its slot a non-empty
            // id; before that, or for a slot without an id, the tap is ignored.
            case R.id.line1:
                // The four tile cases differ only in the slot index passed to the arrays.
                if (linear4_id[0] != null && !linear4_id[0].equals("")) {
                    intent = new Intent(getActivity(), PublicClassActivity2.class);
                    intent.putExtra("videoLink", linear4_videolink[0]);
                    intent.putExtra("id", linear4_id[0]);
                    intent.putExtra("isNeedBuy", isNeedBuy[0]);
                    startActivity(intent);
                }
                break;
            case R.id.line2:
                if (linear4_id[1] != null && !linear4_id[1].equals("")) {
                    intent = new Intent(getActivity(), PublicClassActivity2.class);
                    intent.putExtra("videoLink", linear4_videolink[1]);
                    intent.putExtra("id", linear4_id[1]);
                    intent.putExtra("isNeedBuy", isNeedBuy[1]);
                    startActivity(intent);
                }
                break;
            case R.id.line3:
                if (linear4_id[2] != null && !linear4_id[2].equals("")) {
                    intent = new Intent(getActivity(), PublicClassActivity2.class);
                    intent.putExtra("videoLink", linear4_videolink[2]);
                    intent.putExtra("id", linear4_id[2]);
                    intent.putExtra("isNeedBuy", isNeedBuy[2]);
                    startActivity(intent);
                }
                break;
            case R.id.line4:
                if (linear4_id[3] != null && !linear4_id[3].equals("")) {
                    intent = new Intent(getActivity(), PublicClassActivity2.class);
                    intent.putExtra("videoLink", linear4_videolink[3]);
                    intent.putExtra("id", linear4_id[3]);
                    intent.putExtra("isNeedBuy", isNeedBuy[3]);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Supplies one cell per entry of data, each with an icon and a label; the cell position alone
     * decides where a tap leads.
     */
    public class GridViewAdapter extends BaseAdapter {

        /**
         * Shares the list built in onCreateView; items are read by position in getView.
         */
        private List<GridviewBean> data;
        private Context context;
        private SharedPreferences sp;

        /**
         * Stores its arguments without copying; context is used both to inflate cells and to start
         * activities.
         */
        public GridViewAdapter(List<GridviewBean> data, Context context, SharedPreferences sp) {
            this.data = data;
            this.context = context;
            this.sp = sp;
        }

        @Override
        public int getCount() {
            // Six with the data built in onCreateView.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as the id, since the list holds no ids of its own.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new cell is inflated only when no recycled view is offered; recycled views carry
            // their ViewHolder in the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.gridview_item, null, false);
                // Caches the three child views so recycled cells skip findViewById.
                viewHolder = new ViewHolder();
                viewHolder.gridview_linear = view.findViewById(R.id.gridview_linear);
                viewHolder.imageView = view.findViewById(R.id.girdview_img);
                viewHolder.textView = view.findViewById(R.id.gridview_text);
                view.setTag(viewHolder);
            } else {
                // Recycled views always come from this adapter, so the tag is always a ViewHolder.
                viewHolder = (ViewHolder) view.getTag();
            }
            // Icon and label are written on every bind, overwriting what a recycled cell showed
            // for another position.
            viewHolder.imageView.setImageResource(data.get(position).getBitmapId());//ImgId
            viewHolder.textView.setText(data.get(position).getName());
            // A new listener is set on each bind so the captured position matches the cell now
            // shown.
            viewHolder.gridview_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    // Position 0 builds no intent and switches MainActivity's pager instead;
                    // positions 1 to 5 each pick a fixed Activity.
                    if (position == 0) {
                        MainActivity.mainActivityInstance.changePager_LQ();
                    } else if (position == 1) {
                        intent = new Intent(context, KcListActivity.class);
                    } else if (position == 2) {
                        intent = new Intent(context, CompanionListActivity.class);
                    } else if (position == 3) {
                        intent = new Intent(context, PublicClassActivity.class);
                    } else if (position == 4) {
                        intent = new Intent(context, MusicLibraryActivity.class);
                    } else if (position == 5) {
                        intent = new Intent(context, XxkcjlActivity.class);
                    }
                    // The start runs inside a try whose empty catch ignores any exception.
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
            return view;
        }

        /**
         * Holds the three child views of one grid cell, kept in the cell's tag.
         */
        private class ViewHolder {
            ImageView imageView;
            TextView textView;
            LinearLayout gridview_linear;
        }
    }

    /**
     * 轮播实体类
     */
    private class Banner {
        /**
         * Address of one carousel image, read by position in switchBanner.
         */
        String url;

        /**
         * Keeps the path from the banner response as given.
         */
        public Banner(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same shape as Banner but storing an int instead of a string.
     */
    private class Banner2 {
        int url;

        public Banner2(int url) {
            this.url = url;
        }

        public int getUrl() {
            return url;
        }

    }
}
