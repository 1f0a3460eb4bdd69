/*
 * Lists the organisations held in the home page data. It gives RowListActivity the request, the
 * rows, and each row's picture, name and fixed caption. A tap opens the organisation's H5 page in
 * WebViewActivity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import retrofit2.Call;
import ttlq.juta.net.netjutattlqstudent.bean.LbtBean;
import ttlq.juta.net.netjutattlqstudent.bean.LbtParam;
import ttlq.juta.net.netjutattlqstudent.utils.Calls;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;

/**
 * 培训机构: every organisation of the home page; a tap opens its page as the home page does.
 */
public class JgListActivity extends RowListActivity<LbtBean, LbtBean.DataBean.ResultORGBannerListBean> {

    @Override
    protected String screenTitle() {
        return "培训机构";
    }

    @Override
    protected Call<LbtBean> call() {
        return homeData(this);
    }

    /** The home page's data (getLbtData), which also holds the organisations and the service phone. */
    static Call<LbtBean> homeData(Context context) {
        LbtParam param = new LbtParam();
        // Type "0" is the only value this request sends; KfActivity reuses the same request to
        // read the service phone.
        param.setType("0");
        return HelloWordModel.getInstance(context).getLbtData(Calls.url(context, "getLbtData", param));
    }

    @Override
    protected List<LbtBean.DataBean.ResultORGBannerListBean> rows(LbtBean reply) {
        // The rows are the organisation banner list inside the reply's data.
        return reply.getData().getResultORGBannerList();
    }

    @Override
    protected String rowPicture(LbtBean.DataBean.ResultORGBannerListBean row) {
        return row.getPicpath();
    }

    @Override
    protected String rowTitle(LbtBean.DataBean.ResultORGBannerListBean row) {
        return row.getOrgname();
    }

    @Override
    protected String rowText(LbtBean.DataBean.ResultORGBannerListBean row) {
        return "查看机构介绍";
    }

    @Override
    protected void open(LbtBean.DataBean.ResultORGBannerListBean row) {
        // The address is the row's H5URL with the organisation id appended as the orgid query
        // parameter. For id 12, that is the base page followed by "?orgid=12".
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("address", row.getH5URL() + "?orgid=" + row.getId()));
    }
}
