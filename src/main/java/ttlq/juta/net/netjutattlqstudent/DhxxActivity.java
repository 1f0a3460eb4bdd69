/*
 * Shows one item's details and sends a request to exchange it for delivery to an address. onCreate
 * reads the item id from the launching intent and posts a message to the handler, which starts two
 * independent asynchronous requests. One fills the detail views and background picture, and the
 * other writes the first saved address into txt_dz. The address dialog writes "name,phone,addr"
 * into txt_dz and also posts it to the server, and the exchange button splits that same text back
 * into three parts. Every request Base64-encodes a parameter object and appends the stored user
 * id, token and current time to a service URL.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.AddAddressParam;
import ttlq.juta.net.netjutattlqstudent.bean.BuyXfSpParam;
import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetAddressBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetJfSpXxxxParam;
import ttlq.juta.net.netjutattlqstudent.bean.GetSpXxxxBean;
import ttlq.juta.net.netjutattlqstudent.bean.MsgParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * Activity that both renders the item and handles its three clickable views itself through the
 * View.OnClickListener it implements.
 */
public class DhxxActivity extends BaseActivity implements View.OnClickListener {


    private TextView txt_name;
    private TextView txt_xf;
    private TextView txt_ms;
    private TextView txt_jg;
    private TextView txt_jj;
    private TextView txt_type;
    /**
     * Preferences file "JuTa", read for user_id and user_token when building every request URL and
     * for the sid parameters.
     */
    private SharedPreferences sp;
    /**
     * Item id taken from the intent extra "id", sent as pid in both the detail request and the
     * exchange request; it is null when the extra is absent.
     */
    private String id;
    private Button but;
    private RelativeLayout rela;
    private RelativeLayout rela_address;
    /**
     * Holds the delivery address as one comma-joined string; the exchange step reads the address
     * only from this view, so its text must keep the "name,phone,addr" shape.
     */
    private TextView txt_dz;
    private LinearLayout ptgroup_back_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhxx);
        // Registers this activity with the application singleton before its views are set up.
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp=getSharedPreferences("JuTa",MODE_PRIVATE);
        // The id must be read before the handler message is sent, because the detail request reads
        // this field.
        id=getIntent().getStringExtra("id");
        initViews();
        // The handler ignores msg.what, so 0x123 is only a trigger; posting it runs both loads on
        // the main looper after onCreate returns and the views are bound.
        handler.sendEmptyMessage(0x123);
    }

    /**
     * Binds every view field and routes the button, address panel and back area to onClick; the
     * network callbacks write into these fields, so this must run first.
     */
    private void initViews() {
        txt_name= findViewById(R.id.txt_name);
        txt_xf= findViewById(R.id.txt_xf);
        txt_ms= findViewById(R.id.txt_ms);
        txt_jg= findViewById(R.id.txt_jg);
        txt_jj= findViewById(R.id.txt_jj);
        txt_type= findViewById(R.id.txt_type);
        txt_dz= findViewById(R.id.txt_dz);
        but= findViewById(R.id.but);
        rela_address= findViewById(R.id.rela_address);
        rela= findViewById(R.id.rela);
        ptgroup_back_linear= findViewById(R.id.ptgroup_back_linear);
        but.setOnClickListener(this);
        rela_address.setOnClickListener(this);
        ptgroup_back_linear.setOnClickListener(this);
    }


    //获取商品信息
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            GetJfSpXxxxParam param=new GetJfSpXxxxParam();
            param.setMobiletype("1");
            param.setPid(id);
            // The parameter object's toString output is Base64-encoded and appended straight onto
            // the service URL.
            String str=Base64Tool.encodedStr(param.toString());
            final HelloWordModel model = HelloWordModel.getInstance(DhxxActivity.this);

            // URL is the "getSpXxxx" service URL, then the encoded parameters, then
            // SystemDatas.data built from user id, token and the current time in milliseconds as
            // text.
            String url=SystemDatas.GetService_URL("getSpXxxx")
                    +str+SystemDatas.data(sp.getString("user_id",null),
                    sp.getString("user_token",null), System.currentTimeMillis()+"");
            // This request and the address request below are enqueued back to back, so either may
            // finish first.
            model.getSpXxxx(url)
                    .enqueue(new retrofit2.Callback<GetSpXxxxBean>() {
                        @Override
                        public void onResponse(Call<GetSpXxxxBean> call, Response<GetSpXxxxBean> response) {
                            // A missing body is passed to onFailure with a null throwable, and
                            // onFailure does nothing, so the views keep their layout text.
                            if (response.body() == null) { onFailure(call, null); return; }
                            // Success is judged by the msg text; ret "10003" sends the user to
                            // login, and any other result leaves the views unchanged.
                            if(response.body().getMsg().equals("成功")){
                                try{
                                    // The picture is loaded into a ViewTarget on rela so that it
                                    // becomes the layout's background instead of an image source.
                                    Glide.with(DhxxActivity.this)
                                            .load(response.body().getData().getPicpath())
                                            .into(new ViewTarget<View, GlideDrawable>(rela) {
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    this.view.setBackground(resource.getCurrent());
                                                }
                                            });
                                    // Any exception while filling the views, such as null data, is
                                    // swallowed, and the views after the failing one stay unset.
                                    txt_name.setText(response.body().getData().getName());
                                    // String concatenation turns the credit value into text, so
                                    // the CharSequence overload of setText is used.
                                    txt_xf.setText(""+response.body().getData().getCredit());
                                    txt_ms.setText(response.body().getData().getDescription());
                                    // Wraps the price in the fixed label, so a price of 30 is
                                    // shown as 价值30元.
                                    txt_jg.setText("价值"+response.body().getData().getPrice()+"元");
                                    txt_jj.setText(response.body().getData().getDescription());
                                    txt_type.setText(response.body().getData().getTypename());
                                }catch (Exception e){}
                            }else if(response.body().getRet().equals("10003")){
                                Tools.LoginOutActivity(DhxxActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<GetSpXxxxBean> call, Throwable t) {

                        }
                    });

            //获取地址
            MsgParam msgparam= new MsgParam();
            msgparam.setMobiletype("1");
            // The address list is requested for the stored user id.
            msgparam.setSid(sp.getString("user_id",null));
            String msgstr=Base64Tool.encodedStr(msgparam.toString());

            String msgurl=SystemDatas.GetService_URL("getAddress")
                    +msgstr+SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), System.currentTimeMillis()+"");
            // Only element 0 of the returned list is shown; an empty list throws inside the try,
            // and txt_dz keeps its current text.
            model.getAddress(msgurl).enqueue(new retrofit2.Callback<GetAddressBean>() {
                @Override
                public void onResponse(Call<GetAddressBean> call, Response<GetAddressBean> response) {
                    if (response.body() == null) { onFailure(call, null); return; }
                    if(response.body().getMsg().equals("成功")){
                        try{
                            // Joined with commas in the same order that the exchange step splits
                            // on.
                            txt_dz.setText(response.body().getData().get(0).getName()+","+
                                    response.body().getData().get(0).getMobile()+","+
                                    response.body().getData().get(0).getAddr());
                        }catch (Exception e){}
                    }
                }

                @Override
                public void onFailure(Call<GetAddressBean> call, Throwable t) {

                }
            });

        }

    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but:
                //兑换
                if(txt_dz.getText().toString()==null | txt_dz.getText().toString().length()<=1){
                    ToastUtil.show(DhxxActivity.this,"请输入收货地址!");
                    return;
                }
                // Both flags are cleared so that a second purchase cannot be sent while this one
                // is pending; they are restored only on failure or on a non-success result other
                // than "10003".
                but.setClickable(false);//请求期间按钮不可再被点击
                but.setEnabled(false);
                final BuyXfSpParam param=new BuyXfSpParam();
                param.setMobiletype("1");
                String dz=txt_dz.getText().toString();
                // txt_dz holds "name,phone,addr" in that order. The split stops at three parts, so
                // commas inside the address and an empty address stay in addr. For example,
                // "Li,138,Road 5, Flat 2" gives name "Li", phone "138" and addr "Road 5, Flat 2".
                String dzList[]=dz.split(",",3);
                // The text must contain at least two commas; otherwise dzList has fewer than three
                // entries and this index throws.
                param.setAddr(dzList[2]);
                param.setName(dzList[0]);
                param.setPhone(dzList[1]);
                param.setPid(id);
                param.setSid(sp.getString("user_id",null));
                String str=Base64Tool.encodedStr(param.toString());
                final HelloWordModel model = HelloWordModel.getInstance(DhxxActivity.this);

                String url=SystemDatas.GetService_URL("buyScWp")
                        +str+SystemDatas.data(sp.getString("user_id",null),
                        sp.getString("user_token",null), System.currentTimeMillis()+"");
                // On success a toast is shown, this screen is finished, and DhjlActivity is
                // started.
                model.buyScWp(url)
                        .enqueue(new Callback<FbkcBean>() {
                            @Override
                            public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                // A "10003" result leaves the button disabled, since the user is
                                // sent to login.
                                if (response.body() == null) { onFailure(call, null); return; }
                                try{
                                    if(response.body().getMsg().equals("成功")){
                                        ToastUtil.show(DhxxActivity.this,"兑换成功!");
                                        DhxxActivity.this.finish();
                                        Intent intent=new Intent(DhxxActivity.this,DhjlActivity.class);
                                        startActivity(intent);
                                    }else if(response.body().getRet().equals("10003")){
                                        Tools.LoginOutActivity(DhxxActivity.this);
                                    }else{
                                        ToastUtil.show(DhxxActivity.this,response.body().getMsg());
                                        but.setEnabled(true);
                                        but.setClickable(true);
                                    }
                                }catch (Exception e){ }

                            }

                            @Override
                            public void onFailure(Call<FbkcBean> call, Throwable t) {
                                // Network failure or a missing body re-enables the button so that
                                // the user can retry.
                                but.setEnabled(true);
                                but.setClickable(true);
                            }
                        });
                break;
            case R.id.rela_address:
                //添加地址
                final Dialog dialog = new Dialog(DhxxActivity.this, R.style.ActionSheetDialogStyle);
                //填充对话框的布局
                Drawable d = new ColorDrawable(Color.TRANSPARENT);
                // A transparent window background lets the inflated layout's own shape show.
                dialog.getWindow().setBackgroundDrawable(d);
                LayoutInflater inflater = LayoutInflater.from(DhxxActivity.this);
                // Inflated with no parent and then set as the dialog content further down.
                View inflate = inflater.inflate(R.layout.layout_mainpager_xsc, null);
                final EditText edit1 = inflate.findViewById(R.id.edit1);
                final EditText edit2 = inflate.findViewById(R.id.edit2);
                final EditText edit3 = inflate.findViewById(R.id.edit3);
                final TextView txt_cancel = inflate.findViewById(R.id.txt_cancel);
                final TextView txt_enter = inflate.findViewById(R.id.txt_enter);
                txt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                txt_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each field is trimmed; fewer than two characters is rejected, so a
                        // one-letter name fails this check.
                        if(edit1.getText().toString().trim()==null | edit1.getText().toString().trim().length()<=1){
                            ToastUtil.show(DhxxActivity.this,"请输入收件人!");
                            return;
                        }
                        if(edit2.getText().toString().trim()==null | edit2.getText().toString().trim().length()<=1){
                            ToastUtil.show(DhxxActivity.this,"请输入收件人联系电话!");
                            return;
                        }
                        if(edit3.getText().toString().trim()==null | edit3.getText().toString().trim().length()<=1){
                            ToastUtil.show(DhxxActivity.this,"请输入收件人地址!");
                            return;
                        }
                        // txt_dz is updated before the server call and regardless of its result. A
                        // comma typed into the name or phone shifts the parts when the exchange
                        // step splits them, e.g. name "A,B" yields name "A" and phone "B".
                        txt_dz.setText(edit1.getText().toString().trim()+","+
                                edit2.getText().toString().trim()+","+
                                edit3.getText().toString().trim());
                        dialog.dismiss();
                        AddAddressParam param=new AddAddressParam();
                        param.setMobiletype("1");
                        param.setAddr(edit3.getText().toString().trim());
                        // Area and remark are sent as fixed values; only name, phone and address
                        // come from the user.
                        param.setArea("中国");
                        param.setMobile(edit2.getText().toString().trim());
                        param.setName(edit1.getText().toString().trim());
                        param.setRemark("无");
                        param.setSid(sp.getString("user_id",null));
                        String str=Base64Tool.encodedStr(param.toString());
                        final HelloWordModel model = HelloWordModel.getInstance(DhxxActivity.this);

                        String url=SystemDatas.GetService_URL("addAddress")
                                +str+SystemDatas.data(sp.getString("user_id",null),
                                sp.getString("user_token",null), System.currentTimeMillis()+"");
                        model.addAddress(url)
                                .enqueue(new Callback<FbkcBean>() {
                                    @Override
                                    public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                        if (response.body() == null) { onFailure(call, null); return; }
                                        // The success branch is empty; the response is checked
                                        // only for the "10003" login-expiry code.
                                        if(response.body().getMsg().equals("成功")){

                                        }else if(response.body().getRet().equals("10003")){
                                            Tools.LoginOutActivity(DhxxActivity.this);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FbkcBean> call, Throwable t) {

                                    }
                                });
                    }
                });
                // Taps outside the dialog do not close it; only the cancel and confirm actions
                // dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(inflate);
                dialog.show();
                // The width is applied after show(), at 70 percent of the display width; for
                // example, 1080 pixels gives 756.
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = (int) (display.getWidth() * 0.7);//设置dialog的宽度
                dialog.getWindow().setAttributes(p);
                break;
            // The back area just finishes this activity.
            case R.id.ptgroup_back_linear:
                finish();
                break;
        }
    }
}
