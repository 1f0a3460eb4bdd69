package ttlq.juta.net.netjutattlqstudent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The current time as the app sends and shows it. */
public class DateUtil {

    /** "yyyy-MM-dd HH:mm". */
    public static String getNowTime() {
        return now("yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd", as the day strips build their dates. */
    public static String getNowTime2() {
        return now("yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTime5() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
