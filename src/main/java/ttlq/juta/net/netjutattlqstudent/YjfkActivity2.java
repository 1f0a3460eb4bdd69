/*
 * Shows a four-question choice form and uploads the options the user picks. Option lists come from
 * a getXsph request. onCreate reads the intent's "type" extra, sets the title and, for "xxph",
 * keeps four preset names. It then posts message 291, and the handler sends the fetch. The fetch
 * callback gives each non-empty list its own adapter and grid, wires taps and preselects matching
 * presets. Each adapter records its choice while its cells are redrawn. The "but" case of onClick
 * reads getCheckedName from all four adapters, encodes the names into an uploadXsph request, and
 * closes the screen when the reply reports success.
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
import ttlq.juta.net.netjutattlqstudent.bean.KjqkBean;
import ttlq.juta.net.netjutattlqstudent.bean.ReParam;
import ttlq.juta.net.netjutattlqstudent.bean.UploadXxphParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.ListviewUtils;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 考级情况、学习偏好调查问卷列表
 */

@SuppressLint("HandlerLeak")
public class YjfkActivity2 extends BaseActivity implements View.OnClickListener{

    /**
     * Preferences file "JuTa". Every request URL reads its user_id and user_token entries, and
     * user_id also becomes the sid of the upload.
     */
    private SharedPreferences sp;
    /**
     * One grid per question, each fed by the adapter with the same number: gv1 teaching method,
     * gv2 practice style, gv3 practice process, gv4 error correction.
     */
    private GridView  gv1, gv2, gv3,gv4;

    private LinearLayout setting_backl;
    private TextView txt_titel;
    private Button but;
    /**
     * Records which of the two recognised modes opened the screen. onCreate assigns it only in
     * those two branches.
     */
    private String type;

    /**
     * Views are bound and listeners set before the fetch is posted, because the fetch callback
     * writes into gv1 to gv4. If "type" is neither "kjqk" nor "xxph", the screen keeps the
     * layout's title and nothing is fetched. The grids then stay empty, and the first check in
     * onClick asks for a teaching method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjfk2);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        gv1 = findViewById(R.id.gv1);
        gv2 = findViewById(R.id.gv2);
        gv3 = findViewById(R.id.gv3);
        gv4 = findViewById(R.id.gv4);
        txt_titel = findViewById(R.id.txt_titel);
        but = findViewById(R.id.but);
        setting_backl = findViewById(R.id.setting_backl);
        setting_backl.setOnClickListener(this);
        but.setOnClickListener(this);
        // Both modes show the same four grids and use the same upload. They differ only in the
        // title and in whether presets are read; in "kjqk" mode the four preset fields stay null.
        if(getIntent().getStringExtra("type").equals("kjqk")){
            type="kjqk";
            txt_titel.setText("考级情况");
            // Posting message 291 instead of fetching inline defers the request until the main
            // thread's queue reaches it, after onCreate has returned. The handler field is set by
            // its initializer when the activity object is built, so it already exists at this
            // point.
            handler.sendEmptyMessage(291);
        }else if(getIntent().getStringExtra("type").equals("xxph")){
            type="xxph";
            txt_titel.setText("学习偏好");
            // These extras hold option names that the fetch callback compares with each option's
            // getDicName. A missing extra gives null, which matches no option.
            JXMETHED=getIntent().getStringExtra("JXMETHED");
            TRAINSTYLE=getIntent().getStringExtra("TRAINSTYLE");
            PLPROCESS=getIntent().getStringExtra("PLPROCESS");
            JZERROR=getIntent().getStringExtra("JZERROR");
            handler.sendEmptyMessage(291);
        }



    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     * dispatchMessage is overridden rather than handleMessage, so the default handling runs first
     * and then code 291 starts the fetch. Any other code triggers nothing further.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what ==291 ) {
                // The query is a ReParam with mobiletype "1", turned into text by its toString and
                // Base64-encoded. The URL is the getXsph service address, then that encoded text,
                // then the SystemDatas.data suffix built from user_id, user_token and the current
                // time in milliseconds.
                ReParam reParam=new ReParam();
                reParam.setMobiletype("1");
                String bm= Base64Tool.encodedStr(reParam.toString());
                HelloWordModel.getInstance(YjfkActivity2.this)
                        .getKjqk(SystemDatas.GetService_URL("getXsph") + bm + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), "" + System.currentTimeMillis()))
                        .enqueue(new retrofit2.Callback<KjqkBean>() {
                            @Override
                            public void onResponse(Call<KjqkBean> call, Response<KjqkBean> response) {
                                // Success is decided by the message text "成功". The ret code
                                // "10003" is checked only when the message differs, and it sends
                                // the user to the login-out flow. A reply without a body counts as a
                                // network failure.
                                if (response.body() == null) { onFailure(call, null); return; }
                                if(response.body().getMsg().equals("成功")){
                                    // A grid gets an adapter only when its list has at least one
                                    // item. Otherwise that myAdapterN field stays null, and
                                    // onClick asks for that choice.
                                    if(response.body().getData()!=null){
                                        //教学方法
                                        if(response.body().getData().getResultXXFFList().size()>=1){
                                            myAdapter1 = new MyAdapter1(response.body().getData().getResultXXFFList(),YjfkActivity2.this);
                                            gv1.setAdapter(myAdapter1);
                                            // The height helper runs after setAdapter, so the grid
                                            // already has its items. gv4 below uses
                                            // setGridViewHeightByItem instead.
                                            ListviewUtils.setGridViewHeightBasedOnChildren(gv1);
                                            myAdapter1.notifyDataSetChanged();
                                            // Each tap replaces the stored index, so each grid
                                            // allows one choice. Tapping the selected cell again
                                            // keeps it selected.
                                            gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    myAdapter1.setChecked(i);
                                                    // notifyDataSetInvalidated makes the grid call
                                                    // getView again. That redraw updates both the
                                                    // highlight and the list1 flags getCheckedName reads, so
                                                    // calling setChecked alone would leave getCheckedName
                                                    // unchanged.
                                                    myAdapter1.notifyDataSetInvalidated();
                                                }
                                            });
                                            // Preselects the option whose name matches the value
                                            // passed in the intent. If several names match, the
                                            // last one wins because setChecked overwrites. For
                                            // "kjqk" the preset is null, so nothing is preselected;
                                            // an option without a name matches nothing.
                                            for(int i=0;i<response.body().getData().getResultXXFFList().size();i++){
                                                if(JXMETHED!=null&&JXMETHED.equals(response.body().getData().getResultXXFFList().get(i).getDicName())){
                                                    myAdapter1.setChecked(i);
                                                    myAdapter1.notifyDataSetInvalidated();
                                                }
                                            }
                                        }

                                        //陪练方式
                                        if(response.body().getData().getResultPLFSList().size()>=1){
                                            // Same steps as the teaching-method grid: build the
                                            // adapter, size the grid, wire taps, then preselect
                                            // the option named TRAINSTYLE.
                                            myAdapter2 = new MyAdapter2(response.body().getData().getResultPLFSList(),YjfkActivity2.this);
                                            gv2.setAdapter(myAdapter2);
                                            ListviewUtils.setGridViewHeightBasedOnChildren(gv2);
                                            myAdapter2.notifyDataSetChanged();
                                            gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    myAdapter2.setChecked(i);
                                                    myAdapter2.notifyDataSetInvalidated();
                                                }
                                            });
                                            for(int i=0;i<response.body().getData().getResultPLFSList().size();i++){
                                                if(TRAINSTYLE!=null&&TRAINSTYLE.equals(response.body().getData().getResultPLFSList().get(i).getDicName())){
                                                    myAdapter2.setChecked(i);
                                                    myAdapter2.notifyDataSetInvalidated();
                                                }
                                            }
                                        }

                                        //陪练过程
                                        if(response.body().getData().getResultPLGCList().size()>=1){
                                            // Same steps again for the practice-process grid,
                                            // preselecting the option named PLPROCESS.
                                            myAdapter3 = new MyAdapter3(response.body().getData().getResultPLGCList(),YjfkActivity2.this);
                                            gv3.setAdapter(myAdapter3);
                                            ListviewUtils.setGridViewHeightBasedOnChildren(gv3);
                                            myAdapter3.notifyDataSetChanged();
                                            gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    myAdapter3.setChecked(i);
                                                    myAdapter3.notifyDataSetInvalidated();
                                                }
                                            });
                                            for(int i=0;i<response.body().getData().getResultPLGCList().size();i++){
                                                if(PLPROCESS!=null&&PLPROCESS.equals(response.body().getData().getResultPLGCList().get(i).getDicName())){
                                                    myAdapter3.setChecked(i);
                                                    myAdapter3.notifyDataSetInvalidated();
                                                }
                                            }
                                        }

                                        //纠正错误
                                        if(response.body().getData().getResultJZCUList().size()>=1){
                                            // This grid differs from the other three only in its
                                            // height helper and in the cell layout gv_item2 used
                                            // inside MyAdapter4. Preselection uses JZERROR.
                                            myAdapter4 = new MyAdapter4(response.body().getData().getResultJZCUList(),YjfkActivity2.this);
                                            gv4.setAdapter(myAdapter4);
                                            ListviewUtils.setGridViewHeightByItem(gv4);
                                            myAdapter4.notifyDataSetChanged();
                                            gv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    myAdapter4.setChecked(i);
                                                    myAdapter4.notifyDataSetInvalidated();
                                                }
                                            });
                                            for(int i=0;i<response.body().getData().getResultJZCUList().size();i++){
                                                if(JZERROR!=null&&JZERROR.equals(response.body().getData().getResultJZCUList().get(i).getDicName())){
                                                    myAdapter4.setChecked(i);
                                                    myAdapter4.notifyDataSetInvalidated();
                                                }
                                            }
                                        }
                                    }

                                }else if(response.body().getRet().equals("10003")){
                                    // A reply whose message is not "成功" and whose ret is not
                                    // "10003" changes nothing on screen.
                                    Tools.LoginOutActivity(YjfkActivity2.this);
                                }
                            }

                            // Network failures, and replies without a body routed here, leave the
                            // grids as they were and show no message.
                            @Override
                            public void onFailure(Call<KjqkBean> call, Throwable t) {

                            }
                        });
            }
        }
    };

    /**
     * Both clickable views share this listener and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The four checks run in grid order and stop at the first grid that lacks a choice, so
            // the toast names only that grid. A missing choice is a null adapter, a null name (an
            // option whose getDicName is null), or the empty string returned when no flag is "2".
            case R.id.but:
                //上传问卷
                if(myAdapter1==null||myAdapter1.getCheckedName()==null||myAdapter1.getCheckedName().equals("")){
                    ToastUtil.show(this,"请选择教学方法!");
                    return;
                }
                if(myAdapter2==null||myAdapter2.getCheckedName()==null||myAdapter2.getCheckedName().equals("")){
                    ToastUtil.show(this,"请选择陪练方式!");
                    return;
                }
                if(myAdapter3==null||myAdapter3.getCheckedName()==null||myAdapter3.getCheckedName().equals("")){
                    ToastUtil.show(this,"请选择陪练过程!");
                    return;
                }
                if(myAdapter4==null||myAdapter4.getCheckedName()==null||myAdapter4.getCheckedName().equals("")){
                    ToastUtil.show(this,"请选择纠正错误!");
                    return;
                }

                // The upload carries the four option names rather than their positions, plus the
                // user id as sid and mobiletype "1". Setter order does not matter, because
                // toString of the whole object is encoded once below.
                UploadXxphParam uploadXxphParam = new UploadXxphParam();

                uploadXxphParam.setMobiletype("1");
                uploadXxphParam.setSid(sp.getString("user_id",null));
                uploadXxphParam.setJxmethed(myAdapter1.getCheckedName());
                uploadXxphParam.setJzerror(myAdapter4.getCheckedName());
                uploadXxphParam.setPlprocess(myAdapter3.getCheckedName());
                uploadXxphParam.setTrainstyle(myAdapter2.getCheckedName());

                // Same URL shape as the fetch: the uploadXsph service address, the Base64 of the
                // parameter text, then the user, token and timestamp suffix. Each press that
                // passes the checks enqueues its own request.
                String bm = Base64Tool.encodedStr(uploadXxphParam.toString());
                HelloWordModel.getInstance(this)
                        .uploadXxph(SystemDatas.GetService_URL("uploadXsph") + bm + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), "" + System.currentTimeMillis()))
                        .enqueue(new Callback<FbkcBean>() {
                            @Override
                            public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                if (response.body() == null) { onFailure(call, null); return; }
                                // Only a "成功" message closes the screen, after a toast. A reply
                                // without a body goes to onFailure, which does nothing, so the
                                // user stays on the form and can press again.
                                if (response.body().getMsg().equals("成功")) {
                                    ToastUtil.show(YjfkActivity2.this, "保存成功!");
                                    YjfkActivity2.this.finish();
                                } else if (response.body().getRet().equals("10003")) {
                                    Tools.LoginOutActivity(YjfkActivity2.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<FbkcBean> call, Throwable t) {

                            }
                        });
                break;


            // The back area closes the screen without uploading, and the selections are not kept
            // anywhere.
            case R.id.setting_backl:
                //返回
                finish();
                break;


        }
    }

    /**
     * These are assigned in the fetch callback and read in onClick. A tap on "but" before the
     * response arrives finds them still null and asks for the first choice.
     */
    private MyAdapter1 myAdapter1;
    private MyAdapter2 myAdapter2;
    private MyAdapter3 myAdapter3;
    private MyAdapter4 myAdapter4;
    //教学方法数据适配器
    public class MyAdapter1 extends BaseAdapter{
        /**
         * -1 means no selection, since positions start at 0. setChecked stores any index without a
         * range check, and an index outside the list simply matches no cell.
         */
        private int checked = -1;
        private Context context;
        /**
         * The list from the fetch reply is kept as given. getCount, getItem and getCheckedName all
         * read it by position.
         */
        private List<KjqkBean.DataBean.ResultXXFFListBean> data;
        /**
         * One flag per option, parallel to data: "2" for the cell last drawn as checked, "1"
         * otherwise. Its size is fixed in the constructor, matching data.
         */
        private List<String> list1;
        public MyAdapter1(List<KjqkBean.DataBean.ResultXXFFListBean> data,Context context) {
            this.data = data;
            this.context = context;
            // All flags start at "1". getCheckedName therefore returns "" until a checked cell has been
            // drawn.
            list1=new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                list1.add("1");
            }
        }

        @Override
        public int getCount() {
            // The count follows data, so list1, which has the same length, holds a flag for every
            // position the grid draws.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }
        /**
         * Only records the index. Nothing is redrawn and list1 is untouched until the grid calls
         * getView again.
         */
        public void setChecked(int j) {
            this.checked = j;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated only when convertView is null. Its ViewHolder is stored in
            // the tag so that a reused cell skips the view lookups.
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_item1,
                        null,false);
                mHolder = new ViewHolder();
                mHolder.linear1 = convertView.findViewById(R.id.linear1);
                mHolder.text1 = convertView
                        .findViewById(R.id.text1);
                convertView.setTag(mHolder);
            } else {
                // 取出holder
                mHolder = (ViewHolder) convertView.getTag();
            }
            LinearLayout linear1 = mHolder.linear1;
            TextView tv_name = mHolder.text1;

            // A null name shows the placeholder text, yet getCheckedName still returns null for
            // that option, and onClick rejects null.
            if(data.get(position).getDicName()!=null){
                mHolder.text1.setText(data.get(position).getDicName().toString());
            }else{
                mHolder.text1.setText("暂无名称");
            }

            // This branch is where the selection is recorded. Every cell redrawn here rewrites its
            // list1 flag: "2" for the checked position, "1" for the rest. getCheckedName depends on those
            // flags rather than on checked.
            if(checked==position){
                //选中
                list1.set(position,"2");
                // rounded_gv12 with white text marks the selected cell, and rounded_gv1 with
                // colorFont3 is the normal look. Both branches set background and colour because a
                // reused cell keeps whatever the previous position left on it.
                linear1.setBackground(getResources().getDrawable(
                        R.drawable.rounded_gv12));
                tv_name.setTextColor(getResources().getColor(R.color.white));
            }else{
                //非选中
                list1.set(position,"1");
                linear1.setBackground(getResources().getDrawable(
                        R.drawable.rounded_gv1));
                tv_name.setTextColor(getResources().getColor(R.color.colorFont3));
            }
            return convertView;
        }
        private class ViewHolder {
            LinearLayout linear1;
            TextView text1;

        }

        /**
         * Scans list1 for the first "2" and returns that option's name. Example: with three
         * options, a tap on position 1 redraws flags as 1, 2, 1, so the result is
         * data.get(1).getDicName(). Before any checked cell has been drawn, the result is "".
         */
        public String getCheckedName(){
            String name="";
            for(int i=0;i<list1.size();i++){
                if(list1.get(i).equals("2")){
                    name=data.get(i).getDicName();
                    break;
                }
            }
            return name;
        }
    }

    //陪练方式
    public class MyAdapter2 extends BaseAdapter{
        /**
         * Same selection scheme as MyAdapter1, over the practice-style options and with the same
         * cell layout gv_item1.
         */
        private int checked = -1;
        private Context context;
        private List<KjqkBean.DataBean.ResultPLFSListBean> data;
        private List<String> list1;
        public MyAdapter2(List<KjqkBean.DataBean.ResultPLFSListBean> data,Context context) {
            this.data = data;
            this.context = context;
            list1=new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                list1.add("1");
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Stores the index only. The caller's notifyDataSetInvalidated redraw is what updates
         * list1.
         */
        public void setChecked(int j) {
            this.checked = j;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_item1,
                        null,false);
                mHolder = new ViewHolder();
                mHolder.linear1 = convertView.findViewById(R.id.linear1);
                mHolder.text1 = convertView
                        .findViewById(R.id.text1);
                convertView.setTag(mHolder);
            } else {
                // 取出holder
                mHolder = (ViewHolder) convertView.getTag();
            }
            LinearLayout linear1 = mHolder.linear1;
            TextView tv_name = mHolder.text1;

            if(data.get(position).getDicName()!=null){
                mHolder.text1.setText(data.get(position).getDicName().toString());
            }else{
                mHolder.text1.setText("暂无名称");
            }

            // As in MyAdapter1, this redraw is the only place where list1 changes, and the checked
            // position is the one that gets "2".
            if(checked==position){
                //选中
                list1.set(position,"2");
                linear1.setBackground(getResources().getDrawable(
                        R.drawable.rounded_gv12));
                tv_name.setTextColor(getResources().getColor(R.color.white));
            }else{
                //非选中
                list1.set(position,"1");
                linear1.setBackground(getResources().getDrawable(
                        R.drawable.rounded_gv1));
                tv_name.setTextColor(getResources().getColor(R.color.colorFont3));
            }
            return convertView;
        }

        private class ViewHolder {
            LinearLayout linear1;
            TextView text1;

        }
        /**
         * Same scan as MyAdapter1: the first "2" flag wins, the result is "" if there is none, and
         * null if that option has no name.
         */
        public String getCheckedName(){
            String name="";
            for(int i=0;i<list1.size();i++){
                if(list1.get(i).equals("2")){
                    name=data.get(i).getDicName();
                    break;
                }
            }
            return name;
        }
    }


    //陪练过程
    public class MyAdapter3 extends BaseAdapter{
        /**
         * Same scheme again, over the practice-process options.
         */
        private int checked = -1;
        private Context context;
        private List<KjqkBean.DataBean.ResultPLGCListBean> data;
        private List<String> list1;
        public MyAdapter3(List<KjqkBean.DataBean.ResultPLGCListBean> data,Context context) {
            this.data = data;
            this.context = context;
            list1=new ArrayList<>();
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
         * Records the index, which takes effect at the next redraw.
         */
        public void setChecked(int j) {
            this.checked = j;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_item1,
                        null,false);
                mHolder = new ViewHolder();
                mHolder.linear1 = convertView.findViewById(R.id.linear1);
                mHolder.text1 = convertView
                        .findViewById(R.id.text1);
                convertView.setTag(mHolder);
            } else {
                // 取出holder
                mHolder = (ViewHolder) convertView.getTag();
            }
            LinearLayout linear1 = mHolder.linear1;
            TextView tv_name = mHolder.text1;

            if(data.get(position).getDicName()!=null){
                mHolder.text1.setText(data.get(position).getDicName().toString());
            }else{
                mHolder.text1.setText("暂无名称");
            }

            if(checked==position){
                //选中
                list1.set(position,"2");
                linear1.setBackground(getResources().getDrawable(
                        R.drawable.rounded_gv12));
                tv_name.setTextColor(getResources().getColor(R.color.white));
            }else{
                //非选中
                list1.set(position,"1");
                linear1.setBackground(getResources().getDrawable(
                        R.drawable.rounded_gv1));
                tv_name.setTextColor(getResources().getColor(R.color.colorFont3));
            }
            return convertView;        }

        private class ViewHolder {
            LinearLayout linear1;
            TextView text1;

        }
        public String getCheckedName(){
            String name="";
            for(int i=0;i<list1.size();i++){
                if(list1.get(i).equals("2")){
                    name=data.get(i).getDicName();
                    break;
                }
            }
            return name;
        }
    }


    //纠正错误
    public class MyAdapter4 extends BaseAdapter{
        /**
         * Same scheme over the error-correction options. Only this adapter inflates gv_item2 for
         * its cells.
         */
        private int checked = -1;
        private Context context;
        private List<KjqkBean.DataBean.ResultJZCUListBean> data;
        private List<String> list1;
        public MyAdapter4(List<KjqkBean.DataBean.ResultJZCUListBean> data,Context context) {
            this.data = data;
            this.context = context;
            list1=new ArrayList<>();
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

        public void setChecked(int j) {
            this.checked = j;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                // gv_item2 must provide linear1 and text1 just as gv_item1 does, because the
                // holder looks both up by the same ids.
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_item2,
                        null,false);
                mHolder = new ViewHolder();
                mHolder.linear1 = convertView.findViewById(R.id.linear1);
                mHolder.text1 = convertView
                        .findViewById(R.id.text1);
                convertView.setTag(mHolder);
            } else {
                // 取出holder
                mHolder = (ViewHolder) convertView.getTag();
            }
            LinearLayout linear1 = mHolder.linear1;
            TextView tv_name = mHolder.text1;

            if(data.get(position).getDicName()!=null){
                mHolder.text1.setText(data.get(position).getDicName().toString());
            }else{
                mHolder.text1.setText("暂无名称");
            }

            if(checked==position){
                //选中
                list1.set(position,"2");
                linear1.setBackground(getResources().getDrawable(
                        R.drawable.rounded_gv12));
                tv_name.setTextColor(getResources().getColor(R.color.white));
            }else{
                //非选中
                list1.set(position,"1");
                linear1.setBackground(getResources().getDrawable(
                        R.drawable.rounded_gv1));
                tv_name.setTextColor(getResources().getColor(R.color.colorFont3));
            }
            return convertView;        }

        private class ViewHolder {
            LinearLayout linear1;
            TextView text1;

        }
        /**
         * Returns the error-correction name that onClick sends as jzerror.
         */
        public String getCheckedName(){
            String name="";
            for(int i=0;i<list1.size();i++){
                if(list1.get(i).equals("2")){
                    name=data.get(i).getDicName();
                    break;
                }
            }
            return name;
        }
    }

    /**
     * Preset option names, set only in "xxph" mode from the intent and null otherwise, which makes
     * every preselection loop skip its grid. They are read only when the fetch reply arrives.
     */
    private String JXMETHED;
    private String TRAINSTYLE;
    private String PLPROCESS;
    private String JZERROR;
}
