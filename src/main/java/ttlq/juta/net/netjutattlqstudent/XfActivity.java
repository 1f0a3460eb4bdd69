/*
 * Shows a two-tab pager, labelled "获取" and "使用", whose pages come from XfAdapter, with a text view
 * above it that displays the "xf" string extra from the launching intent. Either back control
 * finishes the activity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ttlq.juta.net.netjutattlqstudent.model.XfAdapter;

public class XfActivity extends AppCompatActivity implements View.OnClickListener {

    private XfAdapter xfAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayout.Tab one,two;//定义的两个Tab对象
    private TextView txt_xf;
    private ImageView myorder_back;
    private LinearLayout myorder_backl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xf);
        TtlqApplication.getmInstance().onActivityCreate(this);
        initViews();
        initdata();
    }

    private void initdata() {
        // A missing "xf" extra yields null, which the TextView shows as empty text.
        txt_xf.setText(getIntent().getStringExtra("xf"));
    }

    private void initViews() {
        txt_xf = findViewById(R.id.txt_xf);
        myorder_back = findViewById(R.id.myorder_back);
        myorder_backl = findViewById(R.id.myorder_backl);
        mViewPager= findViewById(R.id.viewPager_myorder);
        xfAdapter = new XfAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(xfAdapter);
        mTabLayout= findViewById(R.id.tabLayout_myorder);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels must be set after
        // this call. getTabAt returns null for an index that does not exist, so XfAdapter has to
        // supply at least two pages.
        mTabLayout.setupWithViewPager(mViewPager);
        one = mTabLayout.getTabAt(0);
        two = mTabLayout.getTabAt(1);
        one.setText("获取");
        two.setText("使用");
        myorder_back.setOnClickListener(this);
        myorder_backl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myorder_back:
            case R.id.myorder_backl:
                finish();
                break;
        }
    }
}
