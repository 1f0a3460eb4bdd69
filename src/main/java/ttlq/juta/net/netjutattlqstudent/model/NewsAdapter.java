/*
 * Fills each news_item row through TextRowAdapter with a message's title, content and creation
 * time.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.MsgBean;

/** The messages: title, text and time. */
public class NewsAdapter extends TextRowAdapter<MsgBean.DataBean> {

    /**
     * The order of the ids matches the order of the strings returned by texts.
     */
    public NewsAdapter(List<MsgBean.DataBean> data, Context context) {
        super(data, context, R.layout.news_item, R.id.txt_title, R.id.txt_content, R.id.txt_time);
    }

    @Override
    protected String[] texts(MsgBean.DataBean item) {
        return new String[]{item.getTitle(), item.getContent(), item.getCreatetime()};
    }
}
