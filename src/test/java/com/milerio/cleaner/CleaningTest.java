/*
 * Runs the clean flow end to end on the shared junk set, starting either from the details screen
 * or from the one-tap clean button on home. It goes through the cleaning screen and back, then
 * checks which files are gone and the cleaned-today total kept in preferences. The second test
 * covers that total adding up within a day, restarting on a new day and staying put when the scan
 * finds nothing.
 */
package com.milerio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.cleaner.base.Constants;
import com.milerio.cleaner.ui.MainActivity;
import com.milerio.cleaner.ui.activity.CleanDetailActivity;
import com.milerio.cleaner.ui.activity.CleaningActivity;
import com.milerio.cleaner.utils.FormatUtil;
import com.milerio.cleaner.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CleaningTest {

    @Before
    public void setUp() throws Exception {
        AppHost.storage();
    }

    /** Opens the cleaning screen that a "clean" click started, goes back home and returns the amount. */
    private static long cleanAndGoBack(ActivityController<MainActivity> home) {
        CleaningActivity cleaning = HomeTest.next(CleaningActivity.class);
        long size = cleaning.getIntent().getLongExtra("garbage_size", 0);
        // The size shown on the cleaning screen must match the byte count the screen was handed.
        assertEquals(FormatUtil.formatFileSize(size), HomeTest.text(cleaning, R.id.tv_cleaned_size));
        cleaning.findViewById(R.id.iv_back).performClick();
        assertTrue(cleaning.isFinishing());
        // Pausing and resuming home, as returning to it does, makes it show the cleaned state.
        home.pause().resume();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phone_is_clean),
                HomeTest.text(home.get(), R.id.tv_circle_text_1));
        return size;
    }

    private static long scanAndClean() throws Exception {
        HomeTest.putJunk();
        ActivityController<MainActivity> home = HomeTest.scannedHome();
        // This button cleans everything the scan found without opening the details screen.
        home.get().findViewById(R.id.tv_clean_up_with_confidence).performClick();
        long size = cleanAndGoBack(home);
        assertEquals(FormatUtil.formatFileSize(PreferencesManager.getInstance().getTodayCleaned()),
                HomeTest.text(home.get(), R.id.tv_number_cleaned_today));
        return size;
    }

    @Test
    public void cleanRemovesTheSelectionAndHomeShowsIt() throws Exception {
        HomeTest.putJunk();
        ActivityController<MainActivity> home = HomeTest.scannedHome();
        CleanDetailActivity details = CleanDetailTest.details(home.get());
        CleanDetailTest.group(details, 2).findViewById(R.id.ll_garbage_header).performClick();
        CleanDetailTest.check(CleanDetailTest.group(details, 2), 1);
        details.findViewById(R.id.ll_clean_garbage).performClick();

        // Only the 500 B app.log was unchecked, so 9,100 minus 500 is cleaned.
        assertEquals(8600, cleanAndGoBack(home));
        File root = new File(Constants.MEMORY_DIR);
        assertFalse(new File(root, "com.example.game/cache").exists());
        assertFalse(new File(root, "UCDownloads").exists());
        assertFalse(new File(root, "a/b/c/d/e.tmp").exists());
        // Unselected files and the whitelisted folder must survive the clean.
        assertTrue(new File(root, "a/b/c/app.log").exists());
        assertTrue(new File(root, "WhatsApp/y.bin").exists());
        assertEquals(FormatUtil.formatFileSize(8600), HomeTest.text(home.get(), R.id.tv_number_cleaned_today));
    }

    @Test
    public void todaysTotalAddsUpStartsAgainOnANewDayAndSkipsNothingCleaned() throws Exception {
        PreferencesManager preferences = PreferencesManager.getInstance();
        // Marking today as the last day makes the stored 1,000 carry over instead of resetting.
        preferences.setLastDay(LocalDate.now().toString());
        preferences.setTodayCleaned(1000);
        // Storage is empty here, so the scan finds nothing and today's total stays at 1000B.
        MainActivity clean = HomeTest.scannedHome().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phone_is_clean), HomeTest.text(clean, R.id.tv_circle_text_1));
        assertEquals("1000B", HomeTest.text(clean, R.id.tv_number_cleaned_today));
        assertEquals(9100, scanAndClean());
        // On the same day the total adds up: 1,000 plus 9,100.
        assertEquals(10100, preferences.getTodayCleaned());
        // The memory clean started the cool-down: the next scan counts no memory.
        preferences.setLastDay("2020-01-01");
        // The result is 9,100 minus the 5,000 memory item, and the older last day resets the total
        // to this clean alone.
        assertEquals(4100, scanAndClean());
        assertEquals(4100, preferences.getTodayCleaned());
    }
}
