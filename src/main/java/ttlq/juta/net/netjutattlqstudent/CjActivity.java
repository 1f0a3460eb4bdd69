/*
 * Shows two card lists under two tab labels: lv_c is filled from the getZkc request through
 * CAdapter, and lv_j from the getYhj request through Jadapter, with only one list visible at a
 * time. Every resume posts a message to handler, whose dispatchMessage sends both requests with
 * the stored user id and token from the "JuTa" preferences. That is why sp must be set in onCreate
 * before the first resume. Tapping a row in lv_c whose status is "0" opens a confirm dialog that
 * sends useKsk for that card. On success it posts to handler again, so both lists reload.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GetCJParam;
import ttlq.juta.net.netjutattlqstudent.bean.UseZkkParam;
import ttlq.juta.net.netjutattlqstudent.bean.YhjBean;
import ttlq.juta.net.netjutattlqstudent.bean.YjfkBean;
import ttlq.juta.net.netjutattlqstudent.bean.ZkcBean;
import ttlq.juta.net.netjutattlqstudent.model.Jadapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class CjActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_c;
    private ListView lv_j;
    private TextView txt_c;
    private TextView txt_j;
    private SharedPreferences sp;
    private LinearLayout ptgroup_back_linear;
    /**
     * Both adapters are rebuilt on each successful load with rows; until then they stay null.
     */
    private CAdapter cAdapter;
    private Jadapter jadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj);
        TtlqApplication.getmInstance().onActivityCreate(this);
        // The handler and CAdapter both read user_id and user_token from here; a key that was
        // never saved gives null.
        sp = getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        initViews();
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message starts both requests
     * whatever its what value; the 291 used by senders is never read. The two requests run
     * independently, and whichever answers first fills its list first.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // One param object is encoded for both requests: mobiletype "1" and the stored user_id
            // as sid.
            GetCJParam getCJParam = new GetCJParam();

            getCJParam.setMobiletype("1");
            getCJParam.setSid(sp.getString("user_id", null));

            String base_z = Base64Tool.encodedStr(getCJParam.toString());

            // The URL is the service address for "getZkc", then the Base64 of the param text, then
            // the auth part built from user id, token and the current time in milliseconds, so
            // each call carries a fresh timestamp.
            String url_z = SystemDatas.GetService_URL("getZkc") + base_z + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");

            HelloWordModel.getInstance(CjActivity.this).getZkc(url_z).enqueue(new retrofit2.Callback<ZkcBean>() {
                @Override
                public void onResponse(Call<ZkcBean> call, Response<ZkcBean> response) {
                    try {
                        // The message must equal "成功" exactly. Any exception here, such as a
                        // missing body, is caught and told, and the list keeps what it showed
                        // before.
                        if (response.body().getMsg().equals("成功")){
                            // A null or empty data list leaves whatever adapter lv_c already had,
                            // so rows from an earlier load stay on screen.
                            if (response.body().getData()!=null&&response.body().getData().size()>=1){
                                cAdapter=new CAdapter(response.body().getData(),CjActivity.this);
                                lv_c.setAdapter(cAdapter);
                                cAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // Only ret "10003" leads to Tools.LoginOutActivity; any other failed
                            // message is dropped without a toast.
                            if (response.body().getRet().equals("10003")) {
                                //重新登录
                                Tools.LoginOutActivity(CjActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.show(CjActivity.this, "失败");
                    }
                }

                @Override
                public void onFailure(Call<ZkcBean> call, Throwable t) {
                    ToastUtil.show(CjActivity.this, "失败");
                }
            });

            String base_yhj = Base64Tool.encodedStr(getCJParam.toString());

            String url_yhj = SystemDatas.GetService_URL("getYhj") + base_yhj + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");

            HelloWordModel.getInstance(CjActivity.this).getYhj(url_yhj).enqueue(new retrofit2.Callback<YhjBean>() {
                @Override
                public void onResponse(Call<YhjBean> call, Response<YhjBean> response) {
                    try {
                        // Unlike the getZkc callback, a failed message here is ignored outright,
                        // with no ret check and no sign-out.
                        if (response.body().getMsg().equals("成功")){
                            if (response.body().getData()!=null&&response.body().getData().size()>=1){
                                jadapter=new Jadapter(response.body().getData(),CjActivity.this);
                                lv_j.setAdapter(jadapter);
                                jadapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.show(CjActivity.this, "失败");
                    }
                }

                @Override
                public void onFailure(Call<YhjBean> call, Throwable t) {
                    ToastUtil.show(CjActivity.this, "失败");
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Sending from onResume makes both lists reload whenever the screen comes back to the
        // front, not only on first show.
        handler.sendEmptyMessage(291);
    }

    private void initViews() {
        lv_c = findViewById(R.id.lv_c);
        lv_j = findViewById(R.id.lv_j);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        txt_c = findViewById(R.id.txt_c);
        txt_j = findViewById(R.id.txt_j);

        ptgroup_back_linear.setOnClickListener(this);
        txt_c.setOnClickListener(this);
        txt_j.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The two tab labels swap text colour, background and list visibility, and the starting
        // state comes from the layout. Each tab uses its own pair of drawables:
        // rounded31/rounded29 when lv_c is shown, and rounded30/rounded32 when lv_j is.
        switch (v.getId()) {
            case R.id.ptgroup_back_linear:
                finish();
                break;
            case R.id.txt_c:
                txt_c.setTextColor(getResources().getColor(R.color.white));
                txt_j.setTextColor(getResources().getColor(R.color.black));
                txt_c.setBackground(getResources().getDrawable(R.drawable.rounded31));
                txt_j.setBackground(getResources().getDrawable(R.drawable.rounded29));
                lv_c.setVisibility(View.VISIBLE);
                lv_j.setVisibility(View.GONE);
                break;
            case R.id.txt_j:
                txt_c.setTextColor(getResources().getColor(R.color.black));
                txt_j.setTextColor(getResources().getColor(R.color.white));
                txt_c.setBackground(getResources().getDrawable(R.drawable.rounded30));
                txt_j.setBackground(getResources().getDrawable(R.drawable.rounded32));
                lv_c.setVisibility(View.GONE);
                lv_j.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A non-static inner class, so rows reach the activity's sp and handler directly. It shows the
     * list exactly as given, and getItemId is just the row index.
     */
    public class CAdapter extends BaseAdapter {
        private List<ZkcBean.DataBean> data;
        private Context context;

        public CAdapter(List<ZkcBean.DataBean> data, Context context) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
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
         * Rows are reused through a ViewHolder kept in the view tag, so each field must be set on
         * every call, or a recycled row shows the previous item's values.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.c_item, null, false);
                holder = new ViewHolder();
                holder.gridview_linear = convertView.findViewById(R.id.gridviewpickupmachine_linear);
                holder.txt1 = convertView.findViewById(R.id.txt1);
                holder.txt2 = convertView.findViewById(R.id.txt2);
                holder.txt_start = convertView.findViewById(R.id.txt_start);
                holder.txt_end = convertView.findViewById(R.id.txt_end);
                holder.txt_name = convertView.findViewById(R.id.txt_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception while filling the row is swallowed, leaving the later fields of a
            // recycled row with their old text.
            try {
                holder.txt1.setText(data.get(position).getCotime() + "");
                // For a cotime of 30, txt1 shows "30" and txt2 shows the sentence with 30 in it.
                holder.txt2.setText("适用于任何" + data.get(position).getCotime() + "分钟/课时的乐器课程，就用于赠给他人。");

                // Only the text before the first space is shown. For example, "A B" shows "A", and
                // a value with no space is shown whole; a missing value shows nothing.
                String[] s = (data.get(position).getGivetime() == null ? "" : data.get(position).getGivetime()).split(" ");
                holder.txt_start.setText(s[0]);
                String[] s_end = (data.get(position).getValperiod() == null ? "" : data.get(position).getValperiod()).split(" ");
                holder.txt_end.setText(s_end[0]);

                holder.txt_name.setText(data.get(position).getGcardname());

                // Only a period other than 25 sets bg_50. A period of 25 gets the layout's own
                // background back, also in a recycled row.
                if (data.get(position).getPeriod() != 25) {
                    holder.gridview_linear.setBackground(context.getResources().getDrawable(R.drawable.bg_50));
                } else {
                    // Because both branches set a background, a recycled row never keeps the one
                    // set for its previous item.
                    holder.gridview_linear.setBackgroundResource(R.color.colorOrange3);
                }
            } catch (Exception e) {

            }

            // A new listener is set on each bind and captures this call's position, so a recycled
            // row acts on the item it now shows. Only a status of "0" opens the confirm dialog;
            // any other status gives a toast.
            holder.gridview_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(position).getStatus().equals("0")) {
                        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_usecard, null);

                        // Both buttons are final so the request callback below can re-enable them.
                        final TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
                        final TextView txt_enter = dialogView.findViewById(R.id.txt_enter);

                        txt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        txt_enter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Disabling both buttons before sending stops a second useKsk
                                // request, or a dismiss, while one is in flight; enableButtons
                                // undoes this on every outcome.
                                txt_cancel.setClickable(false);
                                txt_cancel.setEnabled(false);
                                txt_enter.setClickable(false);
                                txt_enter.setEnabled(false);

                                UseZkkParam useZkkParam = new UseZkkParam();

                                // The card is picked by the id of the tapped row's item, and the
                                // request goes through insertXxph with the "useKsk" service
                                // address.
                                useZkkParam.setCardid(data.get(position).getId());
                                useZkkParam.setMobiletype("1");

                                String base = Base64Tool.encodedStr(useZkkParam.toString());

                                String url = SystemDatas.GetService_URL("useKsk") + base + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");

                                HelloWordModel.getInstance(context).insertXxph(url).enqueue(new Callback<YjfkBean>() {
                                    @Override
                                    public void onResponse(Call<YjfkBean> call, Response<YjfkBean> response) {
                                        try {
                                            if (response.body().getMsg().equals("成功")) {
                                                ToastUtil.show(context, "使用成功!");
                                                dialog.dismiss();
                                                // On success the dialog closes and a message to
                                                // handler reloads both lists, so the used card's new
                                                // state shows.
                                                handler.sendEmptyMessage(291);
                                                enableButtons();
                                            } else {
                                                // A failed message is shown as the server sent it,
                                                // and the dialog stays open for another try.
                                                ToastUtil.show(context, response.body().getMsg());
                                                enableButtons();
                                            }
                                        } catch (Exception e) {
                                            // A missing body, or any other exception, only
                                            // re-enables the buttons, with no toast; a network
                                            // failure below does the same.
                                            enableButtons();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<YjfkBean> call, Throwable t) {
                                        enableButtons();
                                    }

                                    private void enableButtons() {
                                        txt_cancel.setClickable(true);
                                        txt_cancel.setEnabled(true);
                                        txt_enter.setClickable(true);
                                        txt_enter.setEnabled(true);
                                    }
                                });
                            }
                        });

                        dialog.setContentView(dialogView);
                        dialog.show();
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        Display d = windowManager.getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        // The width is 80% of the display width, cut to an int; for example, 1080
                        // pixels gives 864.
                        lp.width = (int) (d.getWidth() * 0.8);
                        dialog.getWindow().setAttributes(lp);
                    } else {
                        ToastUtil.show(context, "该卡暂不能使用!");
                    }

                }
            });

            return convertView;
        }

        /**
         * Holds one row's views, so getView looks them up once per inflated row rather than on
         * every bind.
         */
        private class ViewHolder {
            LinearLayout gridview_linear;

            TextView txt1;
            TextView txt2;
            TextView txt_start;
            TextView txt_end;
            TextView txt_name;
        }
    }
}
