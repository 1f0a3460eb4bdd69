/*
 * Lists the user's messages from getMsgList, each with its title and its content plus creation
 * time. Tapping one returns that message's sid and msgid to the caller as the result.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;

import java.util.List;

import retrofit2.Call;
import ttlq.juta.net.netjutattlqstudent.bean.GetMsgListBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetMsgListParam;
import ttlq.juta.net.netjutattlqstudent.utils.Calls;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;

/**
 * 消息: the user's messages; a tap hands the sender (sid) and the message (msgid) back.
 */
public class MsgListActivity extends RowListActivity<GetMsgListBean, GetMsgListBean.DataBean> {

    @Override
    protected String screenTitle() {
        return "消息";
    }

    @Override
    protected Call<GetMsgListBean> call() {
        GetMsgListParam param = new GetMsgListParam();
        // The stored user_id is sent as tid.
        param.setTid(sp.getString("user_id", null));
        return HelloWordModel.getInstance(this).getMsgList(Calls.url(this, "getMsgList", param));
    }

    @Override
    protected List<GetMsgListBean.DataBean> rows(GetMsgListBean reply) {
        return reply.getData();
    }

    @Override
    protected String rowPicture(GetMsgListBean.DataBean row) {
        return null;
    }

    @Override
    protected String rowTitle(GetMsgListBean.DataBean row) {
        return row.getTitle();
    }

    @Override
    protected String rowText(GetMsgListBean.DataBean row) {
        // Joins the content and the time with two spaces, as in "hello  T" for content "hello" and
        // time T.
        return row.getContent() + "  " + row.getCreatetime();
    }

    @Override
    protected void open(GetMsgListBean.DataBean row) {
        // RESULT_OK with both extras lets the starting screen read them in onActivityResult.
        // Leaving with Back and no tap keeps the default RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("sid", row.getSid()).putExtra("msgid", row.getMsgid()));
        finish();
    }
}
