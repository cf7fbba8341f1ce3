/*
 * One shared instance keeps three values in the private cleaner preferences file, which it fetches
 * through the app context on each call. The setters use apply, so a read made right after in the
 * same process already sees the new value.
 */
package com.milerio.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milerio.cleaner.App;

/**
 * The last memory-clean time, the last day shown and today's cleaned total, kept in
 * SharedPreferences.
 */
public class PreferencesManager {
    private static final PreferencesManager INSTANCE = new PreferencesManager();

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }

    /**
     * App.getContext() must already be set when any accessor runs.
     */
    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("cleaner", Context.MODE_PRIVATE);
    }

    public long getLastCleanedMemCacheTime() {
        return preferences().getLong("last_cleaned_mem_cache_time", 0);
    }

    public void setLastCleanedMemCacheTime(long time) {
        preferences().edit().putLong("last_cleaned_mem_cache_time", time).apply();
    }

    public String getLastDay() {
        // The value is empty when it was never set, and DateUtil.getDiffDay counts that as a new
        // day.
        return preferences().getString("last_day", "");
    }

    public void setLastDay(String day) {
        preferences().edit().putString("last_day", day).apply();
    }

    public long getTodayCleaned() {
        return preferences().getLong("today_cleaned", 0);
    }

    public void setTodayCleaned(long size) {
        preferences().edit().putLong("today_cleaned", size).apply();
    }
}
