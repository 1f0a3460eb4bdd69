/*
 * Fills each xf_item row through TextRowAdapter with a credit record's remark, credit amount and
 * creation time, in that order.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.XfBean;

/** Credit records (earned or used): what for, the credits and the time. */
public class XfAdapter1 extends TextRowAdapter<XfBean.DataBean> {

    public XfAdapter1(List<XfBean.DataBean> data, Context context) {
        super(data, context, R.layout.xf_item, R.id.txt_remark, R.id.txt_credit, R.id.txt_time);
    }

    @Override
    protected String[] texts(XfBean.DataBean item) {
        // The credit is shown as the bean's string, with no sign or unit added.
        return new String[]{item.getRemark(), item.getCredit(), item.getCreatetime()};
    }
}
