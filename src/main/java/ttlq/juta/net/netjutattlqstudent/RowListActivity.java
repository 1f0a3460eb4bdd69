/*
 * Base screen for any list fetched from the server. A subclass supplies the title, the Retrofit
 * call, how to pull rows out of the reply, the three strings each row shows, and what a tap does.
 * onCreate sets up the title bar and back button, sends taps to open, and then enqueues call(). On
 * a "成功" reply, show() installs a RowAdapter whose picture, title and text calls go back to the
 * subclass's row methods. The call is made once per onCreate, so the list does not refresh while
 * the screen stays open.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ttlq.juta.net.netjutattlqstudent.bean.ReplyBean;
import ttlq.juta.net.netjutattlqstudent.model.RowAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Calls;

/**
 * A screen with a title bar and a list of rows from the server; a tap on a row opens it. The
 * empty text stands in for an empty list; a reply other than "成功" goes to Calls.failed.
 */
public abstract class RowListActivity<B extends ReplyBean, T> extends BaseActivity {
    /**
     * Opened in onCreate from the "JuTa" preferences and left for subclasses; nothing in this
     * class reads it.
     */
    protected SharedPreferences sp;
    protected ListView lv;

    protected abstract String screenTitle();

    /** The server call of the rows. */
    protected abstract Call<B> call();

    protected abstract List<T> rows(B reply);

    protected abstract String rowPicture(T row);

    protected abstract String rowTitle(T row);

    protected abstract String rowText(T row);

    protected abstract void open(T row);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rowlist);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        ((TextView) findViewById(R.id.txt_title)).setText("< " + screenTitle());
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter installed in show() returning, from
                // getItemAtPosition, the T row at that position.
                open((T) parent.getItemAtPosition(position));
            }
        });
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so show() can touch views directly.
        call().enqueue(new Callback<B>() {
            @Override
            public void onResponse(Call<B> call, Response<B> response) {
                // Success is decided by the message text, not the ret code; ret is only passed on
                // to Calls.failed.
                if (response.body().getMsg().equals("成功")) {
                    show(rows(response.body()));
                } else {
                    Calls.failed(RowListActivity.this, response.body().getMsg(), response.body().getRet());
                }
            }

            @Override
            public void onFailure(Call<B> call, Throwable t) {
            }
        });
    }

    private void show(List<T> rows) {
        lv.setAdapter(new RowAdapter<T>(rows, this) {
            @Override
            protected String picture(T row) {
                return rowPicture(row);
            }

            @Override
            protected String title(T row) {
                return rowTitle(row);
            }

            @Override
            protected String text(T row) {
                return rowText(row);
            }
        });
        // The adapter and the empty text are both set only on success, so a failed or
        // network-failed load leaves the list as laid out.
        findViewById(R.id.txt_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
