package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ttlq.juta.net.netjutattlqstudent.bean.GetMsgListBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetMsgListParam;
import ttlq.juta.net.netjutattlqstudent.model.RowAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;

/**
 * 消息列表: the user's messages; a tap hands the sender (sid) and the message (msgid) back.
 */
public class MsgListActivity extends RowListActivity {

    @Override
    protected String title() {
        return "消息";
    }

    @Override
    protected void load() {
        GetMsgListParam param = new GetMsgListParam();
        param.setTid(sp.getString("user_id", null));
        HelloWordModel.getInstance(this).getMsgList(url("getMsgList", param)).enqueue(new Callback<GetMsgListBean>() {
            @Override
            public void onResponse(Call<GetMsgListBean> call, Response<GetMsgListBean> response) {
                if (response.body().getMsg().equals("成功")) {
                    show(new RowAdapter<GetMsgListBean.DataBean>(response.body().getData(), MsgListActivity.this) {
                        @Override
                        protected String picture(GetMsgListBean.DataBean row) {
                            return null;
                        }

                        @Override
                        protected String title(GetMsgListBean.DataBean row) {
                            return row.getTitle();
                        }

                        @Override
                        protected String text(GetMsgListBean.DataBean row) {
                            return row.getContent() + "  " + row.getCreatetime();
                        }
                    });
                } else {
                    failed(response.body().getMsg(), response.body().getRet());
                }
            }

            @Override
            public void onFailure(Call<GetMsgListBean> call, Throwable t) {
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetMsgListBean.DataBean row = (GetMsgListBean.DataBean) parent.getItemAtPosition(position);
                setResult(RESULT_OK, new Intent().putExtra("sid", row.getSid()).putExtra("msgid", row.getMsgid()));
                finish();
            }
        });
    }
}
