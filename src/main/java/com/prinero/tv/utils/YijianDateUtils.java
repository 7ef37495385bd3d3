/*
 * Compares and formats wall-clock times through a lazily created singleton. compareTime parses two
 * "yyyy-MM-dd HH:mm:ss" strings and subtracts them, while getDate and getDateHour format the
 * current device time.
 */
package com.prinero.tv.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class YijianDateUtils {

    private static YijianDateUtils yijianDateUtils;


    private YijianDateUtils() {
    }

    public static synchronized YijianDateUtils getInstace() {
        if (yijianDateUtils == null) {
            yijianDateUtils = new YijianDateUtils();
        }
        return yijianDateUtils;
    }

    /**
     * @param curTime    设备时间
     * @param courseTime 课程时间
     * @return 课程时间与设备时间相差的毫秒数，解析失败时为0
     */
    public long compareTime(String curTime, String courseTime) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // calls. If courseTime is one minute after curTime the result is 60000; an unparseable
        // input leaves 0, the same value as for equal times.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        long diff = 0;
        try {
            diff = sdf.parse(courseTime).getTime() - sdf.parse(curTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /*获取当前时间*/
    public String getDate() {
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        String second = String.valueOf(c.get(Calendar.SECOND));
        // Fields are not zero-padded: five minutes and three seconds past nine renders the time
        // part as "9:5:3".
        return year + "-" + month + "-" + day + " " + hour + ":" + mins
                + ":" + second;
    }

    /*获取当前时分*/
    public String getDateHour() {
        Calendar c = Calendar.getInstance();
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        // Uses the same unpadded form, so seven minutes past two in the afternoon gives "14:7".
        return hour + ":" + mins;
    }
}
