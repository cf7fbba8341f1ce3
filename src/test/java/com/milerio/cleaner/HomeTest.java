/*
 * Builds the on-disk and in-memory junk set that the home, detail, cleaning and contacts tests
 * share. It also provides helpers to open the home screen once scanned, follow started activities
 * and read list rows. The tests here cover the guide page handing over to home, the permission
 * dialog with each system answer to the request, the scan's grouping of the junk set, and the
 * settings and about screens.
 */
package com.milerio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerio.cleaner.base.Constants;
import com.milerio.cleaner.bean.GarbageData;
import com.milerio.cleaner.ui.GuidePageActivity;
import com.milerio.cleaner.ui.MainActivity;
import com.milerio.cleaner.ui.activity.AboutActivity;
import com.milerio.cleaner.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.storage();
    }

    static File put(String path, int size) throws Exception {
        File file = new File(Constants.MEMORY_DIR, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives a file of exactly size bytes without writing any content, and a size
            // of 0 makes an empty file.
            out.setLength(size);
        }
        return file;
    }

    /** One of each kind of junk, 9,100 bytes in all, beside a whitelisted and an installed app's folder and one that begins another's name. */
    static void putJunk() throws Exception {
        // Both packages count as installed, so the scan judges their folders as installed apps'
        // folders and not as leftovers.
        for (String packageName : new String[]{"com.example.game", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // The scan finds this as the installed game's cache junk.
        put("com.example.game/cache/a.bin", 1000);
        // UCDownloads is reported as UC Browser residue, while the zero-byte UC folder only shares
        // the start of its name and adds no row.
        put("UCDownloads/x.bin", 2000);
        put("UC/w.bin", 0);
        // The scan counts neither WhatsApp's 3,000 bytes nor BaiduMap's 4,000.
        put("WhatsApp/y.bin", 3000);
        put("BaiduMap/z.bin", 4000);
        // Both files are ad junk at different depths, at 500 and 600 bytes.
        put("a/b/c/app.log", 500);
        put("a/b/c/d/e.tmp", 600);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Used memory is 8,000 minus 3,000, which gives the 5,000 B memory item; the sum is 1,000
        // + 2,000 + 500 + 600 + 5,000.
        memoryInfo.totalMem = 8000;
        memoryInfo.availMem = 3000;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
    }

    /** The home screen with its permissions held, once its scan has ended. */
    static ActivityController<MainActivity> scannedHome() throws Exception {
        // Granting first keeps the permission dialog from showing, so the scan can run.
        AppHost.grantPermissions();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // settle runs the scan's background work to its end before any assertion.
        AppHost.settle();
        return home;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The activity that the app started last, launched as the system would. */
    static <T extends Activity> T next(Class<T> type) {
        // The intent is consumed, so a later call moves on to another start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from that intent gives the new screen the extras the app sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of a list's row, once the list is laid out. */
    static View row(Activity activity, int listId, int position) {
        // Idling first runs any pending adapter updates posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        // A fixed 1000 by 4000 pixel layout makes the list bind its holders; a position that does
        // not fit stays unbound and has no holder.
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void guidePageHandsOverToHome() {
        Activity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        // Idling lets the guide page's pending hand-off run.
        shadowOf(Looper.getMainLooper()).idle();
        next(MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    private MainActivity homeAskingPermissions() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears after a delay on the main thread, within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    /** "agree", then the system's answer: the first permission as first, the others as rest. */
    private MainActivity agree(boolean first, boolean rest, boolean askAgain) {
        MainActivity home = homeAskingPermissions();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The permission request arrives as an activity started for result, and it carries the
        // requested names.
        String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Index 0 takes first and every other index takes rest; for example, (true, false)
            // grants only the first permission.
            results[i] = (i == 0 ? first : rest) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app).grantPermissions(permissions[i]);
            }
            // With askAgain false, a denial plays as one with don't-ask-again, which the
            // all-denied call below relies on.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], askAgain);
        }
        // Delivering names and results to that request plays the system's answer.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return home;
    }

    @Test
    public void permissionDialogDeclineAgreeAndTheSystemsAnswers() throws Exception {
        // A home destroyed before the delay must not show the dialog.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity home = homeAskingPermissions();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_let_me_see).performClick();
        // Declining closes home.
        assertTrue(home.isFinishing());

        // A partial grant with the rationale allowed brings the dialog back, shows a toast asking
        // for permission and starts no scan.
        home = agree(true, false, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.please_allow_permission), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(home, R.id.tv_clean_up_tips));

        agree(false, false, false);
        // When all are denied with no rationale, the app opens its system settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // The photo is created before the grant so the scan has a file to pass to the media
        // scanner.
        File photo = put("DCIM/a.jpg", 10);
        home = agree(true, true, true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.scanning_junk_files), text(home, R.id.tv_clean_up_tips));
        AppHost.settle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
        // The contacts entry becomes clickable once the scan has run.
        assertTrue(home.findViewById(R.id.rl_contacts_management).isClickable());
    }

    @Test
    public void scanCountsEachKindOfJunk() throws Exception {
        putJunk();
        MainActivity home = scannedHome().get();
        // 9,100 divided by 1,024 is 8.886, which shows as 8.89KB.
        assertEquals("8.89KB", text(home, R.id.tv_circle_text_1));
        assertEquals(app.getString(R.string.view_cleaning_details), text(home, R.id.tv_circle_text_2));
        home.findViewById(R.id.tv_circle_text_2).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(9100, details.getLongExtra("garbage_size", 0));
        List<String> found = new ArrayList<>();
        for (GarbageData group : details.<GarbageData>getParcelableArrayListExtra("garbage")) {
            for (GarbageData.GarbageDetailData item : group.getList()) {
                found.add(group.getGarbageName() + ": " + item.getItemName() + " " + item.getItemSize());
            }
        }
        // WhatsApp, BaiduMap and the empty UC folder add no rows.
        assertEquals(List.of("Cache junk: com.example.game 1000", "Uninstall residue: UC Browser 2000",
                "Ad junk: app.log 500", "Ad junk: e.tmp 600", "Memory: Memory 5000"), found);
    }

    @Test
    public void settingsOpenAbout() throws Exception {
        MainActivity home = scannedHome().get();
        home.findViewById(R.id.iv_setting).performClick();
        Activity settings = next(SettingActivity.class);
        settings.findViewById(R.id.tv_about_us).performClick();
        Activity about = next(AboutActivity.class);
        assertEquals(app.getString(R.string.about_us), text(about, R.id.tv_text_title));
        assertEquals("1.0.3", text(about, R.id.tv_version));
        about.findViewById(R.id.iv_back).performClick();
        settings.findViewById(R.id.iv_back).performClick();
        // Each back click finishes only its own screen and leaves home running.
        assertTrue(about.isFinishing() && settings.isFinishing() && !home.isFinishing());
    }
}
