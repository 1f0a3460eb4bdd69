/*
 * Shows three single-choice grids (grading system, current level and study time), fills them from
 * the server, preselects the names passed in through the intent, and uploads the three chosen
 * names. onCreate reads the intent's type extra and posts a message to the handler. On the kjqk
 * path the handler fetches the option lists and builds one adapter per non-empty list, wiring item
 * clicks that move the selection. Each adapter keeps a selected index plus per-item flags written
 * while drawing. The save button reads the chosen names back from those flags and sends them. Both
 * requests add the stored user id, token and current time, and a ret of 10003 hands control to
 * Tools.LoginOutActivity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.KjqkBean2;
import ttlq.juta.net.netjutattlqstudent.bean.ReParam;
import ttlq.juta.net.netjutattlqstudent.bean.UploadKjqkParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.ListviewUtils;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * The annotation silences the lint warning raised for the anonymous Handler subclass below, which
 * keeps a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class YjfkActivity3 extends BaseActivity implements View.OnClickListener {
    /**
     * There is one grid per option list: gv1 for the grading-system list, gv2 for current level
     * and gv3 for study time. Each gets its adapter and click listener only inside the 0x1234
     * response callback.
     */
    private GridView  gv1, gv2, gv3;
    /**
     * The adapters stay null until the 0x1234 response arrives with a non-empty list for their
     * grid. The save button asks for the choice of a grid without one.
     */
    private MyAdapter1 myAdapter1;
    private MyAdapter2 myAdapter2;
    private MyAdapter3 myAdapter3;


    /**
     * Opened in onCreate from the "JuTa" file. Both requests and the upload read user_id and
     * user_token from it, and a missing key gives null.
     */
    private SharedPreferences sp;
    private TextView txt_titel;
    private Button but;
    private LinearLayout setting_backl;

    /**
     * On the kjqk path EXAMSYS, MQLEVE and LEANTIME hold the names the caller passed in, and the
     * list response preselects the grid item whose name equals each one. On the xxph path they
     * stay null, so nothing is preselected. type records which path was taken.
     */
    private String EXAMSYS,MQLEVE,LEANTIME,type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjfk3);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        gv1 = findViewById(R.id.gv1);
        gv2 = findViewById(R.id.gv2);
        gv3 = findViewById(R.id.gv3);

        txt_titel= findViewById(R.id.txt_titel);
        but= findViewById(R.id.but);

        setting_backl= findViewById(R.id.setting_backl);
        setting_backl.setOnClickListener(this);
        but.setOnClickListener(this);

        // The type extra chooses the mode. kjqk sets the title and copies the three saved names
        // before posting 4660, which is 0x1234, the handler case that loads the lists.
        if(getIntent().getStringExtra("type").equals("kjqk")){//是考级情况进来的
            type="kjqk";
            txt_titel.setText("考级情况");
            EXAMSYS=getIntent().getStringExtra("EXAMSYS");
            MQLEVE=getIntent().getStringExtra("MQLEVE");
            LEANTIME=getIntent().getStringExtra("LEANTIME");

            handler.sendEmptyMessage(4660);
        }else if(getIntent().getStringExtra("type").equals("xxph")){//是学习偏好进来的
            type="xxph";
            txt_titel.setText("学习偏好");
            // 291 is 0x123, which matches the handler's first case; that case sends no request.
            handler.sendEmptyMessage(291);
        }

    }
    /**
     * Handles the two listeners set in onCreate: but validates and uploads the three choices, and
     * setting_backl closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but://保存
                // getCheckedName gives "" when no item is currently drawn as selected. It gives null when
                // the selected item has no name. Both are rejected, and only the first missing
                // choice (1, then 2, then 3) is shown.
                if (myAdapter1==null||myAdapter1.getCheckedName()==(null)||myAdapter1.getCheckedName().equals(""))
                {   ToastUtil.show(this,"请选择考级体系!");
                }
                else  if (myAdapter2==null||myAdapter2.getCheckedName()==(null)||myAdapter2.getCheckedName().equals(""))
                {   ToastUtil.show(this,"请选择目前等级!");

                }
                else  if (myAdapter3==null||myAdapter3.getCheckedName()==(null)||myAdapter3.getCheckedName().equals(""))
                {   ToastUtil.show(this,"请选择学琴时间!");

                }
                else {
                    // This runs only when all three adapters exist and each reports a non-empty
                    // name. The upload carries mobile type 1, the stored user id as sid and the
                    // three names. Its toString is Base64-encoded and put after the uploadKjqk
                    // service URL, followed by SystemDatas.data built from user id, token and the
                    // current time in milliseconds.
                    UploadKjqkParam upparam=new UploadKjqkParam();
                    upparam.setMobiletype("1");
                    upparam.setSid(sp.getString("user_id",null));
                    upparam.setExamsys(myAdapter1.getCheckedName());
                    upparam.setLeantime(myAdapter3.getCheckedName());
                    upparam.setMqleve(myAdapter2.getCheckedName());
                    String base = Base64Tool.encodedStr(upparam.toString());

                    HelloWordModel.getInstance(YjfkActivity3.this).uploadKjqk(
                            SystemDatas.GetService_URL("uploadKjqk") + base +
                                    SystemDatas.data(sp.getString("user_id", null),
                                            sp.getString("user_token", null),System.currentTimeMillis()+"")
                    ).enqueue(new Callback<FbkcBean>() {
                        @Override
                        public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                            // A null body goes to onFailure, which does nothing, so the screen
                            // stays open with no message.
                            if (response.body() == null) { onFailure(call, null); return; }
                            // Success is recognised by the message text 成功, not by ret; on success
                            // the activity shows a toast and closes. ret 10003 logs the user out,
                            // and any other reply leaves the screen as it is.
                            if (response.body().getMsg().equals("成功")) {
                                ToastUtil.show(YjfkActivity3.this, "保存成功!");
                                finish();
                            } else if (response.body().getRet().equals("10003")) {
                                Tools.LoginOutActivity(YjfkActivity3.this);
                            }
                        }

                        // Has no statements, so a network error neither shows a message nor
                        // retries.
                        @Override
                        public void onFailure(Call<FbkcBean> call, Throwable t) {

                        }
                    });
                }

                break;
            // The back area closes the activity without saving anything.
            case  R.id.setting_backl:
                finish();
                break;

        }


    }

    /**
     * Built during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity. The switch runs after super.dispatchMessage, which has already
     * passed the message to handleMessage.
     */
    private Handler handler =new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                     case 0x123://学习偏好


                    break;

                case 0x1234://考级情况
                    // The list request carries only mobile type 1, Base64-encoded, followed by the
                    // same user id, token and timestamp suffix as the upload.
                    ReParam param=new ReParam();
                    param.setMobiletype("1");

                    String base=Base64Tool.encodedStr(param.toString());
                    HelloWordModel.getInstance(YjfkActivity3.this).getKjqk2
                            (SystemDatas.GetService_URL("getKjqk") + base +
                                    SystemDatas.data(sp.getString("user_id",null), sp.getString("user_token",null), System.currentTimeMillis()+"")
                            ).enqueue(new retrofit2.Callback<KjqkBean2>() {
                        @Override
                        public void onResponse(Call<KjqkBean2> call, Response<KjqkBean2> response) {
                            // A null body ends in the empty onFailure, which leaves all three
                            // grids without adapters.
                            if (response.body() == null) { onFailure(call, null); return; }
                            // Only a 成功 message with non-null data fills the grids. Each list is
                            // handled on its own, so an empty list leaves only its own adapter
                            // null, and the save button then reports that choice as missing.
                            if (response.body().getMsg().equals("成功")) {
                                if (response.body().getData()!=null){
//只遍历考级体系
                                    if (response.body().getData().getResultKJQKList().size()>=1)
                                    {
                                        // A new adapter is created for each successful response,
                                        // replacing any earlier adapter and its selection.
                                        myAdapter1=new MyAdapter1(response.body().getData().getResultKJQKList(),YjfkActivity3.this);
                                        gv1.setAdapter(myAdapter1);
                                        ListviewUtils.setGridViewHeightBasedOnChildren(gv1);
                                        myAdapter1.notifyDataSetChanged();
                                        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // setChecked only moves the index.
                                                // notifyDataSetInvalidated makes getView run again,
                                                // which updates the highlight and the list1 flags
                                                // that getCheckedName reads.
                                                myAdapter1.setChecked(position);
                                                myAdapter1.notifyDataSetInvalidated();
                                            }
                                        });


                                        // Preselects the item whose name equals EXAMSYS. Each
                                        // match calls setChecked, so with duplicate names the last
                                        // match wins: for names [A, B, A] and EXAMSYS A, checked
                                        // ends at 2. With no match checked stays -1 and nothing is
                                        // highlighted.
                                        for (int i = 0; i < response.body().getData().getResultKJQKList().size(); i++) {

                                            if (EXAMSYS!=null&&EXAMSYS.equals(response.body().getData().getResultKJQKList().get(i).getDicName())) {
                                                myAdapter1.setChecked(i);
                                                myAdapter1.notifyDataSetInvalidated();
                                            }


                                        }

                                    }

//只遍历目前等级
                                    if (response.body().getData().getResultMQDJList().size()>=1)
                                    {

                                        // Same steps as for the first grid, applied to the
                                        // current-level list.
                                        myAdapter2=new MyAdapter2(response.body().getData().getResultMQDJList(),YjfkActivity3.this);
                                        gv2.setAdapter(myAdapter2);
                                        ListviewUtils.setGridViewHeightBasedOnChildren(gv2);
                                        myAdapter2.notifyDataSetChanged();
                                        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                myAdapter2.setChecked(position);
                                                myAdapter2.notifyDataSetInvalidated();
                                            }
                                        });


                                        // Preselection against MQLEVE. A null MQLEVE skips every
                                        // comparison, and the last matching index wins.
                                        for (int i = 0; i < response.body().getData().getResultMQDJList().size(); i++) {

                                            if (MQLEVE!=null&&MQLEVE.equals(response.body().getData().getResultMQDJList().get(i).getDicName())) {
                                                myAdapter2.setChecked(i);
                                                myAdapter2.notifyDataSetInvalidated();
                                            }


                                        }

                                    }




//只遍历学琴时间
                                    if (response.body().getData().getResultXQSJList().size()>=1)
                                    {
                                        // Same steps again for the study-time list.
                                        myAdapter3=new MyAdapter3(response.body().getData().getResultXQSJList(),YjfkActivity3.this);
                                        gv3.setAdapter(myAdapter3);
                                        ListviewUtils.setGridViewHeightBasedOnChildren(gv3);
                                        myAdapter3.notifyDataSetChanged();
                                        gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                myAdapter3.setChecked(position);
                                                myAdapter3.notifyDataSetInvalidated();
                                            }
                                        });


                                        // Preselection against LEANTIME, following the same
                                        // last-match rule as the two loops above.
                                        for (int i = 0; i < response.body().getData().getResultXQSJList().size(); i++) {

                                            if (LEANTIME!=null&&LEANTIME.equals(response.body().getData().getResultXQSJList().get(i).getDicName())) {
                                                myAdapter3.setChecked(i);
                                                myAdapter3.notifyDataSetInvalidated();
                                            }


                                        }

                                    }

                                }



                            } else if (response.body().getRet().equals("10003")) {
                                // ret is checked only when msg is not 成功.
                                Tools.LoginOutActivity(YjfkActivity3.this);
                            }

                        }

                        // Has no statements, so a failed load leaves the grids empty without any
                        // notice.
                        @Override
                        public void onFailure(Call<KjqkBean2> call, Throwable t) {

                        }
                    });


                    break;

            }
        }
    };


    /**
     * Single-choice adapter over the grading-system items, drawn with gv_item1. checked is the
     * selected position, or -1 for none, and is set by clicks or by preselection. list1 holds one
     * flag per item, 1 for plain and 2 for selected, and getCheckedName reads these flags, not
     * checked.
     */
    public class MyAdapter1 extends BaseAdapter {
        private List<KjqkBean2.DataBean.ResultKJQKListBean> data;
        private Context context;
        private int checked = -1;
        private List<String> list1;

        public MyAdapter1(List<KjqkBean2.DataBean.ResultKJQKListBean> data, Context context) {
            this.data = data;
            this.context = context;
            // Starts with one "1" per item, so list1 always has the same size as data, and
            // getCheckedName returns the empty string until some item has been drawn as selected.
            list1 = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                list1.add("1");
            }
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
         * No range check is done. A value that matches no position simply leaves every item
         * unhighlighted.
         */
        public void setChecked(int checked) {
            this.checked = checked;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are recycled through the ViewHolder tag: a view is inflated only when
            // convertView is null, and otherwise its cached children are reused. For this reason
            // the text, background and colour below are set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_item1, null, false);
                holder = new ViewHolder();
                holder.linear1 = convertView.findViewById(R.id.linear1);
                holder.text1 = convertView.findViewById(R.id.text1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LinearLayout linear1 = holder.linear1;
            TextView text1 = holder.text1;



            // A null name is shown as "暂无名称", but getCheckedName would still return null for that item.
            if (data.get(position).getDicName() != null) {
                holder.text1.setText(data.get(position).getDicName().toString());
            } else {
                holder.text1.setText("暂无名称");
            }

            // This is the only place list1 changes. getCheckedName reflects a new choice only after the
            // new and the previous item have been drawn again.
            if (checked == position) {
                list1.set(position, "2");
                // getResources is the enclosing activity's, reached because this is an inner,
                // non-static class.
                linear1.setBackground(getResources().getDrawable(R.drawable.rounded_gv12));
                text1.setTextColor(getResources().getColor(R.color.white));
            } else {
                list1.set(position, "1");
                linear1.setBackground(getResources().getDrawable(R.drawable.rounded_gv1));
                text1.setTextColor(getResources().getColor(R.color.colorFont3));
            }
            return convertView;
        }

        private class ViewHolder {
            LinearLayout linear1;
            TextView text1;
        }

        /**
         * Scans the flags from position 0 and returns the name of the first item flagged 2.
         * Example: after moving the selection from 0 to 2 and redrawing both items, the flags are
         * [1, 1, 2] and item 2's name is returned. If only item 2 had been redrawn, the flags [2,
         * 1, 2] would still return item 0's name.
         */
        public String getCheckedName() {
            String returns = "";
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).equals("2")) {
                    returns= data.get(i).getDicName();
                    break;
                }
            }
            return returns;
        }
    }

    /**
     * Same selection logic as MyAdapter1, for the current-level items. Its getCheckedName supplies
     * the upload's mqleve.
     */
    public class MyAdapter2 extends BaseAdapter {
        private List<KjqkBean2.DataBean.ResultMQDJListBean> data;
        private Context context;
        private int checked = -1;
        private List<String> list1;

        public MyAdapter2(List<KjqkBean2.DataBean.ResultMQDJListBean> data, Context context) {
            this.data = data;
            this.context = context;
            list1 = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                list1.add("1");
            }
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

        public void setChecked(int checked) {
            this.checked = checked;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflates gv_item2 rather than gv_item1, and that layout also has to provide
                // linear1 and text1.
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_item2, null, false);
                holder = new ViewHolder();
                holder.linear1 = convertView.findViewById(R.id.linear1);
                holder.text1 = convertView.findViewById(R.id.text1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LinearLayout linear1 = holder.linear1;
            TextView text1 = holder.text1;



            if (data.get(position).getDicName() != null) {
                holder.text1.setText(data.get(position).getDicName().toString());
            } else {
                holder.text1.setText("暂无名称");
            }

            // The flag and the style are written together, so a position's flag is only as current
            // as the last time that position was drawn.
            if (checked == position) {
                list1.set(position, "2");
                linear1.setBackground(getResources().getDrawable(R.drawable.rounded_gv12));
                text1.setTextColor(getResources().getColor(R.color.white));
            } else {
                list1.set(position, "1");
                linear1.setBackground(getResources().getDrawable(R.drawable.rounded_gv1));
                text1.setTextColor(getResources().getColor(R.color.colorFont3));
            }
            return convertView;
        }

        private class ViewHolder {
            LinearLayout linear1;
            TextView text1;
        }

        /**
         * Returns the empty string when no flag is 2, and the item's own name, possibly null, when
         * one is.
         */
        public String getCheckedName() {
            String returns = "";
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).equals("2")) {
                    returns= data.get(i).getDicName();
                    break;
                }
            }
            return returns;
        }
    }

    /**
     * Same selection logic again, for the study-time items, and it also inflates gv_item2. Its
     * getCheckedName supplies the upload's leantime.
     */
    public class MyAdapter3 extends BaseAdapter {
        private List<KjqkBean2.DataBean.ResultXQSJListBean> data;
        private Context context;
        private int checked = -1;
        private List<String> list1;

        public MyAdapter3(List<KjqkBean2.DataBean.ResultXQSJListBean> data, Context context) {
            this.data = data;
            this.context = context;
            list1 = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                list1.add("1");
            }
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

        public void setChecked(int checked) {
            this.checked = checked;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_item2, null, false);
                holder = new ViewHolder();
                holder.linear1 = convertView.findViewById(R.id.linear1);
                holder.text1 = convertView.findViewById(R.id.text1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LinearLayout linear1 = holder.linear1;
            TextView text1 = holder.text1;



            if (data.get(position).getDicName() != null) {
                holder.text1.setText(data.get(position).getDicName().toString());
            } else {
                holder.text1.setText("暂无名称");
            }

            // Like the other two adapters, this keeps the flag for a position in step with its
            // highlight only as of its latest draw.
            if (checked == position) {
                list1.set(position, "2");
                linear1.setBackground(getResources().getDrawable(R.drawable.rounded_gv12));
                text1.setTextColor(getResources().getColor(R.color.white));
            } else {
                list1.set(position, "1");
                linear1.setBackground(getResources().getDrawable(R.drawable.rounded_gv1));
                text1.setTextColor(getResources().getColor(R.color.colorFont3));
            }
            return convertView;
        }

        private class ViewHolder {
            LinearLayout linear1;
            TextView text1;
        }

        /**
         * Reads the flags, not checked, so a selection that has not been redrawn yet is not seen
         * here.
         */
        public String getCheckedName() {
            String returns = "";
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).equals("2")) {
                    returns= data.get(i).getDicName();
                    break;
                }
            }
            return returns;
        }
    }

}
