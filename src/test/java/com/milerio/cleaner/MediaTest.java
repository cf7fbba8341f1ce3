/*
 * Runs the photo and video clean screens under Robolectric against a fake media store, then checks
 * the list, the selection label and what gets deleted. open creates three files on disk and
 * records their paths and sizes in table. It hands that same map to PhoneMedia, so any row the
 * screen deletes through the provider also disappears from table. Each test then taps checkboxes
 * and tv_text_right and asserts on the cells, the labels, table and the DCIM folder.
 */
package com.milerio.cleaner;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milerio.cleaner.ui.activity.PhotoCleanActivity;
import com.milerio.cleaner.ui.activity.VideoCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * A TreeMap keeps the paths sorted, so DCIM/1, 2 and 3 stay in that order and index 2 is the
     * 3,000-byte file.
     */
    private final Map<String, Long> table = new TreeMap<>();

    /** Stands in for the phone's media store: each table's files, path to size. */
    public static class PhoneMedia extends ContactsTest.Provider {
        final Map<Uri, Map<String, Long>> tables = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection and sort order are ignored. Each row is the path, then the size, so the
            // projection must name exactly two columns or MatrixCursor.addRow throws.
            tables.get(uri).forEach((path, size) -> cursor.addRow(new Object[]{path, size}));
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes the path given as the first argument and reports one row deleted, or 0 when
            // that path is not in the table. A uri with no registered table fails on the null map.
            return tables.get(uri).remove(args[0]) == null ? 0 : 1;
        }
    }

    /** Three files of 1,000, 2,000 and 3,000 bytes in the media store, then the screen that the home row opens. */
    private <T extends PhotoCleanActivity> T open(Class<T> type, int rowId, Uri uri, String extension) throws Exception {
        AppHost.storage();
        for (int i = 1; i <= 3; i++) {
            table.put(HomeTest.put("DCIM/" + i + extension, i * 1000).getPath(), i * 1000L);
        }
        // The returned provider is the instance the screen will query, so filling its map after
        // registration is enough.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY).tables.put(uri, table);
        HomeTest.scannedHome().get().findViewById(rowId).performClick();
        return HomeTest.next(type);
    }

    private static void check(PhotoCleanActivity screen, int position) {
        HomeTest.row(screen, R.id.rv_media, position).findViewById(R.id.cb_media_check).performClick();
    }

    private static int cells(PhotoCleanActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rv_media)).getAdapter().getItemCount();
    }

    @Test
    public void photosAreShownCheckedAndDeleted() throws Exception {
        PhotoCleanActivity screen = open(PhotoCleanActivity.class, R.id.rl_photo_clean,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ".jpg");
        assertEquals(3, cells(screen));
        check(screen, 0);
        check(screen, 1);
        // 1,000 + 2,000 = 3,000 bytes, and 3,000 / 1,024 ≈ 2.93KB.
        assertEquals("2 selected, 2.93KB", HomeTest.text(screen, R.id.tv_selected));
        String kept = table.keySet().toArray(new String[0])[2];
        screen.findViewById(R.id.tv_text_right).performClick();
        assertEquals(Map.of(kept, 3000L), table);
        // The screen also removes the files from disk: of the three in DCIM, only one remains.
        assertEquals(1, new File(kept).getParentFile().list().length);
        assertEquals(1, cells(screen));
        View cell = HomeTest.row(screen, R.id.rv_media, 0);
        assertEquals("2.93KB", HomeTest.text(cell, R.id.tv_media_size));
        assertEquals("0 selected, 0B", HomeTest.text(screen, R.id.tv_selected));
    }

    @Test
    public void videosAreDeletedOnlyWhenChecked() throws Exception {
        VideoCleanActivity screen = open(VideoCleanActivity.class, R.id.rl_video_management,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ".mp4");
        // With nothing checked, tapping delete only shows the prompt toast and removes no row.
        screen.findViewById(R.id.tv_text_right).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_choose_first), ShadowToast.getTextOfLatestToast());
        assertEquals(3, table.size());
        check(screen, 2);
        screen.findViewById(R.id.tv_text_right).performClick();
        assertEquals(2, table.size());
        assertEquals(2, cells(screen));
    }
}
