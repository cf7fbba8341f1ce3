package com.milerio.cleaner;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class App extends Application {
    /**
     * The amount that the cleaning screen cleaned last; -1 when nothing was cleaned since the home
     * screen last showed it.
     */
    public static long cleanedSize = -1;
    private static Context sContext;
    /**
     * The packages that the memory stage of the scan found running; cleaning memory stops them.
     */
    private final List<String> mRunningPackageName = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // The known-folders database ships as SQL and is built on the first start.
        SQLiteDatabase database = openOrCreateDatabase("filedb.db", MODE_PRIVATE, null);
        if (database.getVersion() == 0) {
            try (Scanner sql = new Scanner(getResources().openRawResource(R.raw.filedb)).useDelimiter(";\\s*")) {
                while (sql.hasNext()) {
                    database.execSQL(sql.next());
                }
            }
            database.setVersion(1);
        }
        FlowManager.init(database);
    }

    public static Context getContext() {
        return sContext;
    }

    public List<String> getRunningPackageName() {
        return mRunningPackageName;
    }
}
