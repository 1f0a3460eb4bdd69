// Stand-in for com.example.liangmutian.mypicker.DateUtil (library not served): today's date for the date picker.
package com.example.liangmutian.mypicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Today as "y-M-d" (month 1-12, no padding). */
    public static String getToday() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** "y-M-d" as [year, month, day]. */
    public static List<Integer> getDateForString(String date) {
        List<Integer> out = new ArrayList<>();
        for (String part : date.split("-")) {
            out.add(Integer.parseInt(part.trim()));
        }
        return out;
    }
}
