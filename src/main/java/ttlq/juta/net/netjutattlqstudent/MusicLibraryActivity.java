/*
 * Lists the library's scores from getMusicLibrary, each with its picture, name and author. Tapping
 * one opens its picture address in WebViewActivity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;

import java.util.List;

import retrofit2.Call;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtParam;
import ttlq.juta.net.netjutattlqstudent.bean.MusicLibraryBean;
import ttlq.juta.net.netjutattlqstudent.utils.Calls;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;

/**
 * 乐谱曲库: the sheet music of the library; a tap shows the score.
 */
public class MusicLibraryActivity extends RowListActivity<MusicLibraryBean, MusicLibraryBean.DataBean> {

    @Override
    protected String screenTitle() {
        return "乐谱曲库";
    }

    @Override
    protected Call<MusicLibraryBean> call() {
        // Sends a new GkkLbtParam with no fields set by this class.
        return HelloWordModel.getInstance(this).getMusicLibrary(Calls.url(this, "getMusicLibrary", new GkkLbtParam()));
    }

    @Override
    protected List<MusicLibraryBean.DataBean> rows(MusicLibraryBean reply) {
        return reply.getData();
    }

    @Override
    protected String rowPicture(MusicLibraryBean.DataBean row) {
        return row.getPicpath();
    }

    @Override
    protected String rowTitle(MusicLibraryBean.DataBean row) {
        return row.getName();
    }

    @Override
    protected String rowText(MusicLibraryBean.DataBean row) {
        return row.getAuthor();
    }

    @Override
    protected void open(MusicLibraryBean.DataBean row) {
        // The same picpath serves both as the row thumbnail and as the address of the page that
        // shows the score.
        startActivity(new Intent(this, WebViewActivity.class).putExtra("address", row.getPicpath()));
    }
}
