// Stand-in for com.example.liangmutian.mypicker.DatePickerDialog (library not served): a year/month/day
// picker dialog that can be capped at a latest date.
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A year, month and day dialog built in code from the platform's NumberPicker wheels and two text
 * buttons; the library's dialog uses its own wheel views and layout instead, so its look and
 * scrolling differ from this stub.
 */
public class DatePickerDialog extends Dialog {

    /** date is {year, month 1-12, day}. */
    public interface OnDateSelectedListener {
        void onDateSelected(int[] date);

        void onCancel();
    }

    private DatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear = -1, selectMonth, selectDay;
        private int maxYear, maxMonth, maxDay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Selections are 0-based positions in lists that start at 1 (year - 1, month - 1, day - 1). */
        public Builder setSelectYear(int index) {
            selectYear = index;
            return this;
        }

        public Builder setSelectMonth(int index) {
            selectMonth = index;
            return this;
        }

        public Builder setSelectDay(int index) {
            selectDay = index;
            return this;
        }

        /** The latest date that can be picked. */
        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        public Builder setMaxMonth(int month) {
            maxMonth = month;
            return this;
        }

        public Builder setMaxDay(int day) {
            maxDay = day;
            return this;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            final NumberPicker year = new NumberPicker(context);
            final NumberPicker month = new NumberPicker(context);
            final NumberPicker day = new NumberPicker(context);
            year.setMinValue(1900);
            year.setMaxValue(maxYear > 0 ? maxYear : Calendar.getInstance().get(Calendar.YEAR) + 50);
            year.setValue(selectYear >= 0 ? selectYear + 1 : year.getMaxValue());
            year.setWrapSelectorWheel(false);
            month.setMinValue(1);
            day.setMinValue(1);
            NumberPicker.OnValueChangeListener limits = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    boolean lastYear = maxYear > 0 && year.getValue() == maxYear;
                    month.setMaxValue(lastYear && maxMonth > 0 ? maxMonth : 12);
                    Calendar c = Calendar.getInstance();
                    c.set(year.getValue(), month.getValue() - 1, 1);
                    int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    day.setMaxValue(lastYear && month.getValue() == maxMonth && maxDay > 0 ? Math.min(maxDay, days) : days);
                    month.setWrapSelectorWheel(false);
                    day.setWrapSelectorWheel(false);
                }
            };
            month.setMaxValue(12);
            month.setValue(selectMonth + 1);
            limits.onValueChange(year, 0, 0);
            day.setValue(selectDay + 1);
            year.setOnValueChangedListener(limits);
            month.setOnValueChangedListener(limits);

            LinearLayout pickers = new LinearLayout(context);
            pickers.setGravity(Gravity.CENTER);
            pickers.addView(year);
            pickers.addView(month);
            pickers.addView(day);
            TextView cancel = button("取消");
            TextView ok = button("确定");
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(pickers);
            root.addView(buttons);
            dialog.setContentView(root);

            cancel.setOnClickListener(v -> dialog.cancel());
            dialog.setOnCancelListener(d -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
            ok.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateSelected(new int[]{year.getValue(), month.getValue(), day.getValue()});
                }
            });
            return dialog;
        }

        private TextView button(String text) {
            TextView t = new TextView(context);
            t.setText(text);
            t.setGravity(Gravity.CENTER);
            t.setPadding(0, 32, 0, 32);
            return t;
        }
    }
}
