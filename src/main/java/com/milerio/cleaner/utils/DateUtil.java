package com.milerio.cleaner.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtil {
    /**
     * A month or day in two digits, as in 2024-03-07.
     */
    public static String formatMonthDay(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * Days from lastDay to currentDay, both yyyy-MM-dd; no lastDay yet counts as a new day (1).
     */
    public static int getDiffDay(String currentDay, String lastDay) {
        if (TextUtils.isEmpty(lastDay)) {
            return 1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long diff = format.parse(currentDay).getTime() - format.parse(lastDay).getTime();
            return (int) TimeUnit.MILLISECONDS.toDays(diff);
        } catch (ParseException e) {
            return 1;
        }
    }
}
