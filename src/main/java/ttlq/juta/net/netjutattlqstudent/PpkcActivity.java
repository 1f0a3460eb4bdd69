/*
 * Fetches the user's course slots from the "getAllWskLb" service, lists each slot as a date and
 * time range, and lets the user mark one slot and return its order id. onCreate posts to the
 * Handler, which sends the request. A successful response builds a PpkcAdapter, whose constructor
 * replaces lessons and fills list with one flag per lesson. Row taps toggle those flags, and a tap
 * on txt_finish reads them to pick the result. The activity and its inner adapter share lessons
 * and list, which must stay the same length, index for index.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GetAllKcLbWskBean;
import ttlq.juta.net.netjutattlqstudent.bean.PpkcParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

@SuppressLint("HandlerLeak")
public class PpkcActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private TextView txt_finish;
    private LinearLayout setting_backl;
    private SharedPreferences sp;
    private PpkcAdapter ppkcAdapter;
    /**
     * Set only by the PpkcAdapter constructor; null until the first successful response that
     * carries data.
     */
    private List<GetAllKcLbWskBean.DataBean> lessons;
    /**
     * One selection flag per lesson at the same index as in lessons: "1" unmarked, "2" marked.
     */
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppkc);
        TtlqApplication.getmInstance().onActivityCreate(this);

        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        lv = findViewById(R.id.lv);
        txt_finish = findViewById(R.id.txt_finish);

        setting_backl = findViewById(R.id.setting_backl);
        txt_finish.setOnClickListener(this);
        setting_backl.setOnClickListener(this);

        // 0x213 is not read; any message starts the request.
        handler.sendEmptyMessage(0x213);
    }

    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            PpkcParam param = new PpkcParam();
            param.setMobiletype("1");
            param.setSid(sp.getString("user_id", null));

            String encoded = Base64Tool.encodedStr(param.toString());

            // The URL is the "getAllWskLb" service address, then the Base64 parameters, then
            // SystemDatas.data of the user's id, token and current time in milliseconds.
            Call<GetAllKcLbWskBean> call = HelloWordModel.getInstance(PpkcActivity.this).getAllKcLbWsk(SystemDatas.GetService_URL("getAllWskLb") + encoded + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""));
            call.enqueue(new retrofit2.Callback<GetAllKcLbWskBean>() {
                @Override
                public void onResponse(Call<GetAllKcLbWskBean> call, Response<GetAllKcLbWskBean> response) {
                    try {
                        if (response.body().getMsg().equals("成功")) {
                            // A successful but empty or null list builds no adapter, so lessons,
                            // list and the ListView keep whatever they held before.
                            if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                ppkcAdapter = new PpkcAdapter(response.body().getData(), PpkcActivity.this);
                                lv.setAdapter(ppkcAdapter);
                                ppkcAdapter.notifyDataSetChanged();
                            }

                        } else if (response.body().getRet().equals("10003")) {
                            Tools.LoginOutActivity(PpkcActivity.this);
                        } else {

                            // For other failures the server's own msg text is shown.
                            ToastUtil.show(PpkcActivity.this, response.body().getMsg());

                        }
                    } catch (Exception e) {
                        // Also reached when the body is null, as Retrofit gives for unsuccessful
                        // HTTP responses.
                        ToastUtil.show(PpkcActivity.this, "失败");
                    }
                }

                @Override
                public void onFailure(Call<GetAllKcLbWskBean> call, Throwable t) {
                    ToastUtil.show(PpkcActivity.this, "失败");
                }
            });
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_backl:
                finish();
                break;
            case R.id.txt_finish:
                // Before any data has loaded, list is null; the catch absorbs the exception and
                // the tap does nothing.
                try {
                    // The first flag equal to "2" wins; with none marked the loop ends with no
                    // result and the screen stays open. Example: flags ["1","2","1"] return the
                    // order id of lessons.get(1) as "selectkc" with RESULT_OK.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals("2")) {
                            Intent intent = new Intent();
                            intent.putExtra("selectkc", lessons.get(i).getOrderid().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    public class PpkcAdapter extends BaseAdapter {
        private Context context;

        /**
         * Creating the adapter replaces the activity's lessons and resets every selection flag to
         * "1".
         */
        public PpkcAdapter(List<GetAllKcLbWskBean.DataBean> data, Context context) {
            lessons = data;
            this.context = context;

            list = new ArrayList<>();
            for (int i = 0; i < lessons.size(); i++) {
                list.add("1");
            }
        }

        @Override
        public int getCount() {
            // The row count follows lessons, which the constructor made the same length as list.
            return lessons.size();
        }

        @Override
        public Object getItem(int position) {
            return lessons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A row is inflated from ppkc_item only when no view can be recycled; the holder
                // is stored as the tag, so later calls skip the findViewById lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.ppkc_item, null, false);
                holder = new ViewHolder();
                holder.textView1 = convertView.findViewById(R.id.gridviewpickup_text1);
                holder.img = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Row text is the date, a space, the start time, a hyphen and the end time; an
                // exception here leaves the recycled view's previous text.
                holder.textView1.setText(lessons.get(position).getDate() + " " + lessons.get(position).getStarttime() + "-" + lessons.get(position).getEndtime());
            } catch (Exception e) {
            }
            // The icon shows this row's flag, so a recycled row keeps no other row's mark.
            holder.img.setImageResource(list.get(position).equals("2") ? R.drawable.dian_s : R.drawable.dian_n);
            // The icon view is captured for the listener, so a tap changes it at once without
            // redrawing the list.
            final ImageView img = holder.img;
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If any row is already marked, this row is set to "1" and the loop stops.
                    // Only when no flag is "2" does the loop reach the last index and mark this
                    // row. So at most one flag is ever "2"; getView draws the icon from it again.
                    for (int i = 0; i < list.size(); i++) {
                        // Example with flags ["1","1","1"]: tapping row 2 passes i=0 and i=1,
                        // reaches the last index and marks row 2. Tapping row 0 then finds "2" at
                        // i=2, sets row 0 to "1" and stops, so row 0 stays unmarked; tapping row 2
                        // again clears its own mark.
                        if (list.get(i).equals("2")) {
                            list.set(position, "1");
                            img.setImageResource(R.drawable.dian_n);
                            break;
                        } else if (i == list.size() - 1) {
                            list.set(position, "2");
                            img.setImageResource(R.drawable.dian_s);
                        }
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView textView1;
            ImageView img;
        }
    }
}
