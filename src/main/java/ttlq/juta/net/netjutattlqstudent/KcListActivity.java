/*
 * Lists the user's upcoming lessons from getJqkcData, showing the teacher's picture and name with
 * the lesson time. A tap opens SkypActivity for that lesson.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;

import java.util.List;

import retrofit2.Call;
import ttlq.juta.net.netjutattlqstudent.bean.JqkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.JqkcParam;
import ttlq.juta.net.netjutattlqstudent.utils.Calls;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;

/**
 * 上传乐谱: the user's coming lessons; a tap opens the sheet music of that lesson, as the
 * timetable's lesson rows do.
 */
public class KcListActivity extends RowListActivity<JqkcBean, JqkcBean.DataBean> {

    @Override
    protected String screenTitle() {
        return "选择课程";
    }

    @Override
    protected Call<JqkcBean> call() {
        JqkcParam param = new JqkcParam();
        // The stored user_id, read from the inherited preferences, is sent as sid.
        param.setSid(sp.getString("user_id", null));
        return HelloWordModel.getInstance(this).getJqkcData(Calls.url(this, "getJqkcData", param));
    }

    @Override
    protected List<JqkcBean.DataBean> rows(JqkcBean reply) {
        return reply.getData();
    }

    @Override
    protected String rowPicture(JqkcBean.DataBean row) {
        return row.getTeachpic();
    }

    @Override
    protected String rowTitle(JqkcBean.DataBean row) {
        return "老师：" + row.getTeachname();
    }

    @Override
    protected String rowText(JqkcBean.DataBean row) {
        return time(row);
    }

    /**
     * Both the row text and the tap's time extra use this, so the two read the same. A date D with
     * start 9:00 and end 10:00 gives "D 9:00-10:00".
     */
    private static String time(JqkcBean.DataBean row) {
        return row.getDate() + " " + row.getStarttime() + "-" + row.getEndtime();
    }

    @Override
    protected void open(JqkcBean.DataBean row) {
        // Passes the lesson by its order id, together with the time and the teacher's name, and
        // sets type to "delete".
        startActivity(new Intent(this, SkypActivity.class)
                .putExtra("type", "delete")
                .putExtra("id", row.getOrderid())
                .putExtra("time", time(row))
                .putExtra("name", row.getTeachname()));
    }
}
