/*
 * Shows the customer service phone from the home page data as a one-row list. Tapping the row
 * opens the dialler with the number filled in, without placing the call.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import ttlq.juta.net.netjutattlqstudent.bean.LbtBean;

/**
 * 客服: the service phone of the home page; a tap opens the dialler with it.
 */
public class KfActivity extends RowListActivity<LbtBean, String> {

    @Override
    protected String screenTitle() {
        return "客服";
    }

    @Override
    protected Call<LbtBean> call() {
        return JgListActivity.homeData(this);
    }

    @Override
    protected List<String> rows(LbtBean reply) {
        // The reply holds a single phone number, so it is wrapped as a one-element list for the
        // rows.
        return Collections.singletonList(reply.getData().getResultPTMobile());
    }

    @Override
    protected String rowPicture(String phone) {
        return null;
    }

    @Override
    protected String rowTitle(String phone) {
        return "客服电话：" + phone;
    }

    @Override
    protected String rowText(String phone) {
        return "点击拨打";
    }

    @Override
    protected void open(String phone) {
        // ACTION_DIAL needs no call permission; the user still has to confirm the call in the
        // dialler.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
