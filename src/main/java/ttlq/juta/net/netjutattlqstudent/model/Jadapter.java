/*
 * Fills each coupon row of yhj_item through TextRowAdapter with three texts: the amount after ¥,
 * the coupon name, and a validity line built from two times.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.YhjBean;

/** Coupons: amount, name and the days they are valid. */
public class Jadapter extends TextRowAdapter<YhjBean.DataBean> {

    public Jadapter(List<YhjBean.DataBean> data, Context context) {
        super(data, context, R.layout.yhj_item, R.id.txt1, R.id.txt2, R.id.txt3);
    }

    @Override
    protected String[] texts(YhjBean.DataBean item) {
        // Each of updatetime and valitime keeps only the part before its first space, so any time
        // of day after the space is dropped; the third text reads 有效期：first至second.
        return new String[]{"¥" + item.getMoney(), item.getCouponname(),
                "有效期：" + item.getUpdatetime().split(" ")[0] + "至" + item.getValitime().split(" ")[0]};
    }
}
