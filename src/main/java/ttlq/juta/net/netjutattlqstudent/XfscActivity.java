/*
 * Lists shop items from getXfscList, filtered by a category and a sort order, and fills a category
 * Spinner from getXfscCpfl. Both requests run from a main-thread Handler: message 0x123 fetches
 * the list using the current sort and select_typeId, and 0x1234 fetches the categories at startup.
 * The sort toggle, the reset text and each Spinner selection change that state and resend 0x123.
 * Each request appends SystemDatas.data, built from the saved user_id, user_token and the current
 * time, and txt_dhjl opens DhjlActivity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GetJfSpParam;
import ttlq.juta.net.netjutattlqstudent.bean.GetXfscCpflBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetXfscCpflParam;
import ttlq.juta.net.netjutattlqstudent.bean.GetXfscListBean;
import ttlq.juta.net.netjutattlqstudent.model.XfscAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class XfscActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Spinner spinner1;
    private ListView lv;
    private TextView txt_mr;
    private LinearLayout linear_px, ptgroup_back_linear;
    private TextView txt_dhjl;
    /**
     * sort holds "0" or "1", and select_typeId holds the chosen category id, with "" for the
     * placeholder entry.
     */
    private String sort,select_typeId;
    private XfscAdapter xfscAdapter;
    private SharedPreferences sp;
    private ArrayAdapter adapter;
    /**
     * spflList and spflList_id are parallel lists: Spinner position i maps to spflList_id.get(i),
     * so both lists must always be appended together.
     */
    private List<String> spflList = new ArrayList<String>();
    private List<String> spflList_id = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xfsc);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        //排序方式
        sort = "0";
        //当前分类
        select_typeId = "";
        // Index 0 is the placeholder "分类" with id "", so choosing it sets select_typeId back to
        // "", as on startup.
        spflList.add("分类");
        spflList_id.add("");
        initViews();
        // Both messages are queued on the main thread and handled after onCreate returns, by which
        // point initViews has set up the views the callbacks use.
        handler.sendEmptyMessage(0x123);//获取数据
        handler.sendEmptyMessage(0x1234);//获取数据
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so dispatchMessage runs there; the network calls themselves run asynchronously
     * through enqueue.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0x123:
                    //开始调用接口
                    GetJfSpParam jfparam = new GetJfSpParam();
                    jfparam.setMobiletype("1");
                    jfparam.setSort(sort);
                    jfparam.setTypeid(select_typeId);
                    String myjf = Base64Tool.encodedStr(jfparam.toString());
                    // The encoded param is concatenated straight onto the service URL, followed by
                    // SystemDatas.data for the saved user_id, user_token and the current
                    // milliseconds.
                    HelloWordModel.getInstance(XfscActivity.this).getXfscList(SystemDatas.GetService_URL("getXfscList") + myjf + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<GetXfscListBean>() {
                        @Override
                        public void onResponse(Call<GetXfscListBean> call, Response<GetXfscListBean> response) {
                            try {
                                // A non-empty data list replaces the adapter. A null or empty list
                                // clears the ListView, and if ret is "10003",
                                // Tools.LoginOutActivity is called as well.
                                if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                    xfscAdapter = new XfscAdapter(response.body().getData(), XfscActivity.this);
                                    lv.setAdapter(xfscAdapter);
                                } else {
                                    lv.setAdapter(null);
                                    if (response.body().getRet().equals("10003")) {
                                        Tools.LoginOutActivity(XfscActivity.this);
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions such as a null body show the "失败" toast, while
                                // onFailure below does nothing and leaves the previous list on
                                // screen.
                                ToastUtil.show(XfscActivity.this, "失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<GetXfscListBean> call, Throwable t) {

                        }
                    });
                    break;
                case 0x1234:
                    GetXfscCpflParam cpflparam = new GetXfscCpflParam();
                    cpflparam.setMobiletype("1");
                    String myCpfl = Base64Tool.encodedStr(cpflparam.toString());
                    HelloWordModel.getInstance(XfscActivity.this).getXfscCpfl(SystemDatas.GetService_URL("getXfscCpfl") + myCpfl + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<GetXfscCpflBean>() {
                        @Override
                        public void onResponse(Call<GetXfscCpflBean> call, Response<GetXfscCpflBean> response) {
                            try {
                                // Categories are appended after the placeholder. Only onCreate
                                // sends 0x1234, so categories are added once; sending it again
                                // would add each category a second time.
                                if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                        spflList.add(response.body().getData().get(i).getDicName());
                                        spflList_id.add(response.body().getData().get(i).getId());
                                        //加到最后一项时设置适配器
                                        if (i == (response.body().getData().size() - 1)) {
                                            // The adapter is built only at the last index, once
                                            // every entry is in spflList, and the listener is
                                            // attached after it. An empty reply leaves the Spinner
                                            // with no adapter.
                                            adapter = new ArrayAdapter(XfscActivity.this, android.R.layout.simple_spinner_dropdown_item, spflList);
                                            spinner1.setAdapter(adapter);
                                            //设置下拉框事件监听，子类必须实现AdapterView.OnItemSelectedListener接口，必须重写 onItemSelected和 onNothingSelected方法
                                            spinner1.setOnItemSelectedListener(XfscActivity.this);
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        // A network failure leaves the Spinner as it is.
                        @Override
                        public void onFailure(Call<GetXfscCpflBean> call, Throwable t) {

                        }
                    });
                    break;
            }
        }
    };

    private void initViews() {
        spinner1 = findViewById(R.id.spinner1);
        lv = findViewById(R.id.lv);
        txt_mr = findViewById(R.id.txt_mr);
        txt_dhjl = findViewById(R.id.txt_dhjl);
        linear_px = findViewById(R.id.linear_px);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        //添加监听
        linear_px.setOnClickListener(this);
        ptgroup_back_linear.setOnClickListener(this);
        txt_dhjl.setOnClickListener(this);
        txt_mr.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_dhjl:
                startActivity(new Intent(XfscActivity.this, DhjlActivity.class));
                break;
            case R.id.txt_mr:
                // Resets sort to "0" and the category to "", then reloads the list.
                sort = "0";
                select_typeId = "";
                handler.sendEmptyMessage(0x123);//获取数据
                break;
            case R.id.linear_px:
                // Toggles the order: "0" becomes "1", and "1" or any other value becomes "0"; the
                // list then reloads with the current category.
                if (sort.equals("0")) {
                    sort = "1";
                } else {
                    sort = "0";
                }
                handler.sendEmptyMessage(0x123);//获取数据
                break;
            case R.id.ptgroup_back_linear:
                finish();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes spflList_id in step with the adapter built from spflList; for example,
        // position 0 gives "", and position 2 gives the id of the second fetched category.
        select_typeId =spflList_id.get(i);
        handler.sendEmptyMessage(0x123);//获取数据
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
