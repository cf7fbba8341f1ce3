/*
 * Drives the cleaning-details screen after a scan of the shared junk set. It toggles group and
 * item checkboxes and checks both total labels after each click. It then follows the clean button
 * to the cleaning screen and checks the selection and size that screen receives. The cleaning
 * tests reuse the helpers here.
 */
package com.milerio.cleaner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.milerio.cleaner.bean.GarbageData;
import com.milerio.cleaner.ui.MainActivity;
import com.milerio.cleaner.ui.activity.CleanDetailActivity;
import com.milerio.cleaner.ui.activity.CleaningActivity;
import com.milerio.cleaner.utils.FormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanDetailTest {

    static CleanDetailActivity details(MainActivity home) {
        home.findViewById(R.id.tv_circle_text_2).performClick();
        return HomeTest.next(CleanDetailActivity.class);
    }

    /**
     * Rows follow the scan's groups: 0 is cache junk (1,000 B), 1 is uninstall residue (2,000 B),
     * 2 is ad junk (600 B and 500 B) and 3 is memory (5,000 B).
     */
    static ViewGroup group(CleanDetailActivity details, int position) {
        return (ViewGroup) HomeTest.row(details, R.id.rv_clean_detail, position);
    }

    /**
     * Item rows exist only while the group's header has expanded it.
     */
    static void check(ViewGroup group, int item) {
        ViewGroup items = group.findViewById(R.id.ll_garbage_items);
        items.getChildAt(item).findViewById(R.id.cb_item_check).performClick();
    }

    private static void assertTotal(CleanDetailActivity details, long total) {
        assertEquals(FormatUtil.formatFileSize(total), HomeTest.text(details, R.id.tv_garbage_number));
        assertEquals("(" + FormatUtil.formatFileSize(total) + ")", HomeTest.text(details, R.id.tv_total_garbage));
    }

    @Test
    public void selectionKeepsTheTotalAndGoesToCleaning() throws Exception {
        AppHost.storage();
        HomeTest.putJunk();
        CleanDetailActivity details = details(HomeTest.scannedHome().get());
        assertTotal(details, 9100);
        group(details, 0).findViewById(R.id.cb_garbage_check).performClick();
        // Unchecking the cache group removes its 1,000 B: 9,100 minus 1,000 gives 8,100.
        assertTotal(details, 8100);
        group(details, 2).findViewById(R.id.ll_garbage_header).performClick();
        assertEquals(2, ((ViewGroup) group(details, 2).findViewById(R.id.ll_garbage_items)).getChildCount());
        check(group(details, 2), 1);
        // Item 1 is the 500 B file, so 8,100 minus 500 gives 7,600.
        assertTotal(details, 7600);
        group(details, 2).findViewById(R.id.cb_garbage_check).performClick();
        // The group checkbox clears what is left of the group, the 600 B item. Clicking it again
        // selects both items and brings the total back to 8,100, and then item 0 (600 B) is
        // unchecked.
        assertTotal(details, 7000);
        group(details, 2).findViewById(R.id.cb_garbage_check).performClick();
        check(group(details, 2), 0);
        group(details, 2).findViewById(R.id.ll_garbage_header).performClick();
        assertEquals(0, ((ViewGroup) group(details, 2).findViewById(R.id.ll_garbage_items)).getChildCount());

        details.findViewById(R.id.ll_clean_garbage).performClick();
        Intent cleaning = HomeTest.next(CleaningActivity.class).getIntent();
        long selected = 0;
        for (GarbageData group : cleaning.<GarbageData>getParcelableArrayListExtra("garbage")) {
            for (GarbageData.GarbageDetailData item : group.getList()) {
                selected += item.isSelected() ? item.getItemSize() : 0;
            }
        }
        // 9,100 minus the cache's 1,000 and item 0's 600 leaves 7,500 selected.
        assertEquals(7500, selected);
        assertTotal(details, selected);
        assertEquals(selected, cleaning.getLongExtra("garbage_size", 0));
    }
}
