/*
 * Lets a student pick a date and a time and send a scheduling request to the teacher whose id
 * arrives in the teacId extra. Tapping the date row opens a date picker and tapping the time row
 * opens a bottom-sheet TimePicker, and each writes its formatted value into its label. The submit
 * button checks that both labels were set, then posts an empty message to handler, whose
 * dispatchMessage builds the request from those labels and sends it; a success reply finishes the
 * screen.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.AddTjkcXxParam;
import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 请求教师排课
 */
public class QtpkActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_rq, txt_sj;
    private RelativeLayout rela_xzrq, rela_xzsj;
    private LinearLayout setting_backl;
    private Button but;
    /**
     * Id of the teacher to notify, sent as tid and read once in onCreate.
     */
    private String teacId;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtpk);
        TtlqApplication.getmInstance().onActivityCreate(this);//添加activity

        sp = getSharedPreferences("JuTa", MODE_PRIVATE);


        teacId = getIntent().getStringExtra("teacId");

        setting_backl = findViewById(R.id.setting_backl);

        rela_xzrq = findViewById(R.id.rela_xzrq);
        rela_xzsj = findViewById(R.id.rela_xzsj);
        but = findViewById(R.id.but);
        txt_rq = findViewById(R.id.txt_rq);
        txt_sj = findViewById(R.id.txt_sj);

        rela_xzrq.setOnClickListener(this);
        rela_xzsj.setOnClickListener(this);
        but.setOnClickListener(this);
        setting_backl.setOnClickListener(this);
    }


    /**
     * 选择日期
     */
    private void showDateDialog(List<Integer> integers, final TextView txtTime) {
        // Builds a picker preselected from integers (year, month and day as split by DateUtil) and
        // writes the user's choice back into txtTime.
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Month and day are zero-padded below 10, so a month of 3 and a day of 7 appear as
                // /03/07 after the year; the colour change marks the label as filled in.
                txtTime.setText(date[0] + "/"
                        + (date[1] > 9 ? date[1] : ("0" + date[1]))
                        + "/"
                        + (date[2] > 9 ? date[2] : ("0" + date[2])));
                txtTime.setTextColor(getResources().getColor(R.color.colorFont2));
            }

            @Override
            public void onCancel() {

            }
        })
                .setSelectYear(integers.get(0) - 1)
                .setSelectMonth(integers.get(1) - 1)
                .setSelectDay(integers.get(2) - 1);
        // The upper bounds come from today's date, read through DateUtil each time the dialog
        // opens.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));

        DatePickerDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 通知排课
     */
    private Handler handler = new Handler() {
        // Overriding dispatchMessage instead of handleMessage means every message triggers the
        // request whatever its what value; super still runs first.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            AddTjkcXxParam addTjkcXxParam = new AddTjkcXxParam();
            addTjkcXxParam.setMobiletype("1");
            addTjkcXxParam.setSid(sp.getString("user_id", null));//	是	string	登录人ID
            // The remark carries the chosen slot as the date label, a space, then the HH:mm time
            // label.
            addTjkcXxParam.setRemark(txt_rq.getText().toString() + " " + txt_sj.getText().toString());//	是	string   时间
            addTjkcXxParam.setTid(teacId);/*教师ID*/

            // The param's toString is Base64-encoded and appended to the endpoint URL, then
            // SystemDatas.data adds the user id, the token and the current time in milliseconds.
            String encoded = Base64Tool.encodedStr(addTjkcXxParam.toString());
            HelloWordModel.getInstance(QtpkActivity.this).
                    addTjKcXX(SystemDatas.GetService_URL("addTjkcXx") + encoded + SystemDatas.data(
                            sp.getString("user_id", null), sp.getString("user_token", null),
                            System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                @Override
                public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                    // Any exception while reading the reply, such as a missing body, ends in the
                    // generic 失败 toast.
                    try {
                        if (response.body().getMsg().equals("成功")) {
                            ToastUtil.show(QtpkActivity.this, "通知教师排课成功,请等待教师安排课程!");
                            finish();
                        } else {
                            // Ret 10003 goes to the logout flow without a toast; other failures
                            // show the server's msg text.
                            if (response.body().getRet().equals("10003")) {
                                Tools.LoginOutActivity(QtpkActivity.this);
                                return;
                            }
                            ToastUtil.show(QtpkActivity.this, response.body().getMsg().toString());
                        }

                    } catch (Exception e) {
                        ToastUtil.show(QtpkActivity.this, "失败");
                    }
                }

                @Override
                public void onFailure(Call<FbkcBean> call, Throwable t) {
                    ToastUtil.show(QtpkActivity.this, "失败");
                }
            });


        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_backl:
                finish();
                break;
            case R.id.rela_xzrq:
                // Calendar.MONTH is zero-based, hence the +1; the unpadded year-month-day string
                // is handed to DateUtil to split into the list that showDateDialog expects.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                showDateDialog(DateUtil.getDateForString(year + "-" + month + "-" + day), txt_rq);
                break;
            case R.id.rela_xzsj:
                // A new dialog is built on each tap; the transparent background and bottom gravity
                // make it appear as a sheet at the bottom of the screen.
                final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View layoutdialog = LayoutInflater.from(this).inflate(R.layout.dialog_sj, null);
                final TimePicker timePicker = layoutdialog.findViewById(R.id.timepicker);
                TextView txtcancel = layoutdialog.findViewById(R.id.txt_cancel);
                TextView txtenter = layoutdialog.findViewById(R.id.txt_enter);
                // 24-hour mode keeps getHour in 0..23, so the time label never needs an AM/PM
                // part.
                timePicker.setIs24HourView(true);
                txtcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                txtenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hour and minute are padded to two digits by their string length, so 9
                        // and 5 become 09:05 while 14 and 30 stay 14:30.
                        String times = "";
                        if (("" + timePicker.getHour()).length() == 1) {
                            times = "0" + timePicker.getHour();
                        } else {
                            times = "" + timePicker.getHour();
                        }
                        if (("" + timePicker.getMinute()).length() == 1) {
                            times = times + ":0" + timePicker.getMinute();
                        } else {
                            times = times + ":" + timePicker.getMinute();
                        }
                        txt_sj.setText(times);
                        txt_sj.setTextColor(getResources().getColor(R.color.colorFont2));
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(layoutdialog);
                dialog.show();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                break;
            case R.id.but:
                // A label that still contains 选择 counts as not chosen, because both pickers
                // overwrite it with digits and separators only.
                if (txt_rq.getText().toString().contains("选择")) {
                    ToastUtil.show(QtpkActivity.this, "请选择日期!");
                    return;
                }
                if (txt_sj.getText().toString().contains("选择")) {
                    ToastUtil.show(QtpkActivity.this, "请选择时间!");
                    return;
                }
                // The request goes through handler rather than being sent here; dispatchMessage
                // does not read the what value 291.
                handler.sendEmptyMessage(291);
                break;

        }

    }


}
