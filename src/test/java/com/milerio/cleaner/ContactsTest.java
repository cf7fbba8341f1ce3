/*
 * Tests contact management against a test provider registered under the contacts authority. The
 * screen lists contacts with their numbers, refuses to delete when nothing is chosen and deletes
 * the chosen ones through the provider. It then hands the remaining list back to home, which
 * passes it on the next time the screen opens. Each intent hop goes through a parcel, so the
 * contact data's parceling is exercised.
 */
package com.milerio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.view.View;

import com.milerio.cleaner.bean.ContactData;
import com.milerio.cleaner.ui.MainActivity;
import com.milerio.cleaner.ui.activity.ContactManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** A content provider that a test registers, with what it need not answer left out. */
    abstract static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports a successful start, so the provider can be used once it is
            // registered.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Stands in for the phone's contacts provider: id to name and numbers. */
    public static class PhoneContacts extends Provider {
        /**
         * Each id maps to a name at index 0 followed by its numbers; the TreeMap keeps ids
         * ascending, which fixes the list order as Ann, Bob, Cid.
         */
        final Map<Long, String[]> contacts = new TreeMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries use the phones data path, and any other query is answered with
            // the contact list.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor numbers = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The id is the text after the selection's first '='; for a selection ending in
                // "=2", the cursor gets the rows 222 and 223.
                String[] contact = contacts.get(Long.parseLong(selection.substring(selection.indexOf('=') + 1)));
                for (int i = 1; i < contact.length; i++) {
                    numbers.addRow(new Object[]{contact[i]});
                }
                return numbers;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contacts.forEach((id, contact) -> cursor.addRow(new Object[]{id, contact[0]}));
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The id is the URI's last segment, and the method reports 1 row when that id was
            // present and 0 otherwise.
            return contacts.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }
    }

    /** The intent as the system hands it to another activity: written to a parcel and read back. */
    private static Intent marshal(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound before reading, or the read would start past the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader, the ContactData extras could not be unmarshalled from the
        // copy.
        copy.setExtrasClassLoader(ContactData.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    private static ContactManageActivity open(Activity home) {
        home.findViewById(R.id.rl_contacts_management).performClick();
        // Peeking leaves the request queued, so the test can later take it and deliver the
        // screen's result to it.
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ContactManageActivity.class, marshal(intent)).setup().get();
    }

    private static String row(Activity screen, int position) {
        View row = HomeTest.row(screen, R.id.rv_contact, position);
        // The number text joins a contact's numbers with line breaks.
        return HomeTest.text(row, R.id.tv_contact_name) + " " + HomeTest.text(row, R.id.tv_contact_number);
    }

    @Test
    public void contactsAreListedDeletedAndHandedBack() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries and
        // deletes to this provider.
        PhoneContacts provider = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        provider.contacts.put(1L, new String[]{"Ann", "111"});
        provider.contacts.put(2L, new String[]{"Bob", "222", "223"});
        provider.contacts.put(3L, new String[]{"Cid", "333"});
        AppHost.storage();
        MainActivity home = HomeTest.scannedHome().get();
        ContactManageActivity screen = open(home);
        assertEquals("Ann 111", row(screen, 0));
        assertEquals("Bob 222\n223", row(screen, 1));
        assertEquals("Cid 333", row(screen, 2));

        // The right-hand title action deletes; with nothing checked it only shows a toast, and the
        // provider keeps all three contacts.
        screen.findViewById(R.id.tv_text_right).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_choose_first), ShadowToast.getTextOfLatestToast());
        assertEquals(3, provider.contacts.size());

        HomeTest.row(screen, R.id.rv_contact, 0).findViewById(R.id.cb_contact_check).performClick();
        HomeTest.row(screen, R.id.rv_contact, 1).findViewById(R.id.cb_contact_check).performClick();
        screen.findViewById(R.id.tv_text_right).performClick();
        // Rows 0 and 1 were Ann and Bob, so only id 3 is left and the list refreshes to Cid alone.
        assertEquals(List.of(3L), List.copyOf(provider.contacts.keySet()));
        assertEquals("Cid 333", row(screen, 0));

        screen.findViewById(R.id.iv_back).performClick();
        // This is the request from the first open, still queued because open only peeked.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, marshal(shadowOf(screen).getResultIntent()));
        // Reopening shows that home passes on the list it got back.
        List<ContactData> handedOn = open(home).getIntent().getParcelableArrayListExtra("contact_data");
        assertEquals(1, handedOn.size());
        assertEquals("Cid", handedOn.get(0).getName());
    }
}
