/*
 * Fits companion-lesson rows into RowAdapter by supplying a picture, a title and body text for
 * each row.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.bean.GetPldBean;

/**
 * 陪练记录: the teacher, the time and the teacher's remark of each companion lesson.
 */
public class CompanionListAdapter extends RowAdapter<GetPldBean.DataBean> {

    public CompanionListAdapter(List<GetPldBean.DataBean> data, Context context) {
        super(data, context);
    }

    @Override
    protected String picture(GetPldBean.DataBean row) {
        return row.getTeachpic();
    }

    @Override
    protected String title(GetPldBean.DataBean row) {
        // Example: teacher T, date D and times S and E give "T  D S-E", with two spaces after the
        // name. Any null part prints as "null".
        return row.getTeachname() + "  " + row.getDate() + " " + row.getStarttime() + "-" + row.getEndtime();
    }

    @Override
    protected String text(GetPldBean.DataBean row) {
        return row.getRemark();
    }
}
