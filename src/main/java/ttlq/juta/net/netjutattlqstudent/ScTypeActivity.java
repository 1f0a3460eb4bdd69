/*
 * Full list of course types shown as a grid. onCreate binds the views and posts to the handler,
 * which requests getSclb. A successful response builds a new GridViewAdapter over the returned
 * list. Each cell shows the type's picture, its name with a suffix, and a background chosen by
 * name. Tapping a cell opens GqkcActivity with that type's id and name. The back bar finishes the
 * activity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GetSclbParam;
import ttlq.juta.net.netjutattlqstudent.bean.SclbBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

@SuppressLint("HandlerLeak")
public class ScTypeActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout xb_back_linear;
    private SharedPreferences sp;
    GridView gridView;
    /**
     * Replaced by a new adapter on every successful response rather than updated in place.
     */
    GridViewAdapter gridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sctype);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", Context.MODE_PRIVATE);

        gridView = findViewById(R.id.gridview);
        xb_back_linear = findViewById(R.id.xb_back_linear);
        xb_back_linear.setOnClickListener(this);

        // Handled later on the main looper, after onCreate has bound gridView.
        handler.sendEmptyMessage(0x123);
    }

    /**
     * Any message, whatever its what value, fetches the course-type list, using the same URL
     * scheme as the shop tab.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            GetSclbParam param = new GetSclbParam();
            param.setMobiletype("1");
            String lb = Base64Tool.encodedStr(param.toString());
            HelloWordModel.getInstance(ScTypeActivity.this).getSclb(SystemDatas.GetService_URL("getSclb")+lb+SystemDatas.data(sp.getString("user_id",null), sp.getString("user_token",null),System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<SclbBean>() {
                @Override
                public void onResponse(Call<SclbBean> call, Response<SclbBean> response) {
                    try {
                        // A null body throws and is swallowed by the catch. Empty data with ret
                        // "10003" calls Tools.LoginOutActivity. Any other outcome leaves the grid
                        // without an adapter.
                        if (response.body().getData() != null && response.body().getData().size() >= 1) {

                            // The adapter keeps the response list itself, and clicks read ids from
                            // it later.
                            gridViewAdapter = new GridViewAdapter(response.body().getData(), ScTypeActivity.this);
                            gridView.setAdapter(gridViewAdapter);
                            gridViewAdapter.notifyDataSetChanged();
                        }else if(response.body().getRet().equals("10003")){
                            Tools.LoginOutActivity(ScTypeActivity.this);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<SclbBean> call, Throwable t) {

                }
            });
        }
    };

    public class GridViewAdapter extends BaseAdapter{

        private List<SclbBean.DataBean> data;
        private Context context ;

        public GridViewAdapter(List<SclbBean.DataBean> data,Context context){
            this.data = data;
            this.context = context;

        }

        /**
         * The adapter is only built when the list has at least one entry, so the grid never starts
         * empty with an adapter set.
         */
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position serves as the id; entries have no separate stable id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null ;

            // The first inflation caches the three child views in the tag, and recycled cells
            // reuse them. Every binding below therefore sets image, text, background and listener
            // each time, so no value carries over from a cell's previous position.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.gridviewsc_item, null , false);
                viewHolder = new ViewHolder();
                viewHolder.rela = convertView.findViewById(R.id.rela);
                viewHolder.imageView = convertView.findViewById(R.id.imageView);
                viewHolder.textView = convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Glide.with(context).load(data.get(position).getPicpath()).into(viewHolder.imageView);
            viewHolder.textView.setText(data.get(position).getDicName() + "课程");
            // First match wins in this order. The else branch gives bg_qita2, so a name containing
            // none of the three, or a recycled cell, still gets a background.
            if (data.get(position).getDicName().contains("钢琴")) {
                viewHolder.rela.setBackground(getResources().getDrawable(R.drawable.bg_gqkc2));
            } else if (data.get(position).getDicName().contains("小提琴")) {
                viewHolder.rela.setBackground(getResources().getDrawable(R.drawable.bg_xiaotiqin2));
            } else if (data.get(position).getDicName().contains("古筝")) {
                viewHolder.rela.setBackground(getResources().getDrawable(R.drawable.bg_guzheng2));
            } else {
                viewHolder.rela.setBackground(getResources().getDrawable(R.drawable.bg_qita2));
            }

            // position is final and captured, so a click reads data.get(position) at that moment
            // and sends the same id and suffixed name the cell shows.
            viewHolder.rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, GqkcActivity.class);
                    intent.putExtra("typeid", data.get(position).getId());
                    intent.putExtra("name", data.get(position).getDicName() + "课程");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder{
            ImageView imageView ;
            RelativeLayout rela ;
            TextView textView ;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xb_back_linear:
                this.finish();
                break;
            default:
                break;
        }
    }
}
