/*
 * Robolectric tests of the contact screens. They cover adding a contact with groups, the contact
 * list that opens bills and imports from the phone's contacts, and the contact detail with its
 * records, sums and percentage ring. The screens are driven by clicks and toolbar menu actions.
 * Started activities are built from their intents by helpers shared with AddressFragmentTest, and
 * records are added and pushed to open screens with those helpers too. The add screen under test
 * is kept in a field so the small helpers can reach its views.
 */
package com.lordavia.myreceivedgift.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.database.AddressDao;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.dialog.ChooseUnitDialog;
import com.lordavia.myreceivedgift.model.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lordavia.myreceivedgift.fragment.AddressFragmentTest.addressTab;
import static com.lordavia.myreceivedgift.fragment.AddressFragmentTest.gift;
import static com.lordavia.myreceivedgift.fragment.AddressFragmentTest.gifts;
import static com.lordavia.myreceivedgift.fragment.AddressFragmentTest.open;
import static com.lordavia.myreceivedgift.fragment.AddressFragmentTest.started;
import static com.lordavia.myreceivedgift.fragment.AddressFragmentTest.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact screens: AddAdminActivity, AdminListActivity, AdminDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    /**
     * The add screen that the helpers act on; it is reassigned each time a new one opens.
     */
    private AddAdminActivity add;

    /**
     * Runs pending transactions first, because a dialog fragment shown just now cannot be found
     * until they run. Returns null when no fragment with tag "1" exists.
     */
    private static DialogFragment dialog(Activity a) {
        a.getFragmentManager().executePendingTransactions();
        return (DialogFragment) a.getFragmentManager().findFragmentByTag("1");
    }

    /**
     * Types the group name when one is given, then presses OK; passing null only confirms, as for
     * the delete question. Idling lets the result reach the screen.
     */
    private void ok(String groupName) {
        if (groupName != null) {
            ((EditText) dialog(add).getDialog().findViewById(R.id.et_group_name)).setText(groupName);
        }
        ((AlertDialog) dialog(add).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fires the menu item as if chosen, without opening the menu.
     */
    private static void menu(Activity a, int toolbar, int item) {
        ((Toolbar) a.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    private EditText name() {
        return add.findViewById(R.id.et_main_Contact_name);
    }

    /**
     * The group tags' texts as a list string, such as [同事, 同学], for one-line comparisons.
     */
    private String tags() {
        return AppStart.texts(add.findViewById(R.id.flow_addadmin)).toString();
    }

    /**
     * Selects the group at that child index of the flow layout.
     */
    private void tap(int tag) {
        ((ViewGroup) add.findViewById(R.id.flow_addadmin)).getChildAt(tag).performClick();
    }

    /**
     * Presses commit and returns the latest toast; if commit shows none, an earlier toast is
     * returned.
     */
    private String commit() {
        add.findViewById(R.id.btn_addadmin_commitoradd).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String title(Activity a) {
        return ((CollapsingToolbarLayout) a.findViewById(R.id.toolbar_layout_admindetail)).getTitle().toString();
    }

    private static String contact(Intent intent) {
        return ((Address) intent.getSerializableExtra("admin")).getName();
    }

    @Test
    public void addAdminAddsGroupsAndContact() throws Exception {
        Activity main = AppStart.launch();
        main.findViewById(R.id.rbtn_address).performClick();
        AppStart.settle();
        main.findViewById(R.id.mbtn_add_address).performClick();
        add = open(main, AddAdminActivity.class);

        // No group yet: the add-group dialog opens by itself; a second group comes from the menu.
        assertEquals(add.getString(R.string.NoGroup), ShadowToast.getTextOfLatestToast());
        ok("同事");
        menu(add, R.id.toolbar_add_address, R.id.action_addgroup);
        ok("同学");
        assertEquals("[同事, 同学]", tags());

        // Harmless mistakes: no name, then no group; a name is cut at 15 characters.
        assertEquals(add.getString(R.string.NoContactName), commit());
        // Seventeen characters are typed, and the field keeps only the first 15.
        name().setText("王五一二三四五六七八九十一二三四五");
        assertEquals("王五一二三四五六七八九十一二三", name().getText().toString());
        name().setText("王五");
        assertEquals(add.getString(R.string.selectgroup), commit());
        // Index 1 is 同学, so the contact is stored in that group.
        tap(1);
        commit();
        // A successful commit opens the new contact's detail screen, titled with its name.
        assertEquals("王五", title(open(add, AdminDetailActivity.class)));
        AddressDao addresses = new AddressDao(GiftDatabaseHelper.getInstance(main));
        assertEquals("同学", addresses.getAll().get(0).getType());
        // The address tab's list shows the new contact first.
        assertEquals("王五", AppStart.texts(main.findViewById(R.id.list_address)).get(0));

        // With groups there, no dialog; a second 王五 is refused.
        main.findViewById(R.id.mbtn_add_address).performClick();
        add = open(main, AddAdminActivity.class);
        // Groups exist now, so the add-group dialog stays closed.
        assertNull(dialog(add));
        name().setText("王五");
        tap(0);
        // The same name is refused even with another group selected, and the contact count stays
        // at 1.
        assertEquals(add.getString(R.string.samename), commit());
        assertEquals(1, addresses.getAll().size());

        // Deleting the unused 同事 goes at once; the used 同学 asks first, then its records move.
        gift(main, "王五", "同学", 0, 100);
        // 同事 is still selected from tap(0) and has no records, so it is deleted without a
        // question.
        menu(add, R.id.toolbar_add_address, R.id.action_deletegroup);
        assertEquals(add.getString(R.string.delete_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("[同学]", tags());
        tap(0);
        menu(add, R.id.toolbar_add_address, R.id.action_deletegroup);
        // 同学 has a record, so delete asks first, and ok(null) confirms.
        ok(null);
        assertEquals("[]", tags());
        // The 100 recorded under 同学 is now summed under the unknown group, type "0".
        assertEquals(100, gifts(main).sumMoneyByGroupAndType(add.getString(R.string.unknowngroup), "0"));
    }

    /** The phone's contacts as the picker's answer reads them: contact 7, 赵六, with a number. */
    public static class FakeContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Phone-table queries get the row when unfiltered or when the selection ends in "= 7".
         * Other URIs get it only when their last segment is 7, so any other id gets an empty
         * cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? sel == null || sel.endsWith("= 7") : uri.getLastPathSegment().equals("7")) {
                c.addRow(new Object[]{7, "赵六"});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void adminListOpensBillAndAddsFromPhoneContacts() throws Exception {
        Activity main = AppStart.launch();
        addressTab(main);
        // After addressTab has set up the contacts, the overview's add button opens the contact
        // list.
        main.findViewById(R.id.rbtn_overview).performClick();
        main.findViewById(R.id.fab_overview_addbill).performClick();
        AdminListActivity list = open(main, AdminListActivity.class);
        ListView rows = list.findViewById(R.id.lv_adminlist);
        // Each row shows name, group and a number: 李四 with 1, 张三 with 2.
        assertEquals(Arrays.asList("李四", "同学", "1", "张三", "同事", "2"), AppStart.texts(rows));
        // Row 1 is 张三, and the bill screen receives that contact.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        assertEquals("张三", contact(started(list, BillCreateActivity.class)));
        menu(list, R.id.toolbar_adminlist, R.id.action_adminlist_add);
        started(list, AddAdminActivity.class);

        // From the phone's contacts: READ_CONTACTS is asked first; the picked name fills the add screen.
        menu(list, R.id.toolbar_adminlist, R.id.action_adminlist_contact);
        // The picker is not started until READ_CONTACTS has been requested, granted and its result
        // delivered.
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The provider is registered only now, before the pick result arrives, because handling
        // that result queries the picked contact.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The name read for id 7 fills the add screen.
        add = open(list, AddAdminActivity.class);
        assertEquals("赵六", name().getText().toString());

        // A new record for 李四 followed by update raises his number from 1 to 2.
        gift(main, "李四", "同学", 1, 50);
        update();
        assertEquals(Arrays.asList("李四", "同学", "2"), AppStart.texts(rows).subList(0, 3));
    }

    /** The sums and counts, then the ring as drawn: the expense share and the balance in its centre. */
    private static List<String> summary(Activity detail) {
        // Returns four values: expense money and count, then income money and count. Drawing onto
        // a shadow canvas records the ring. Arc 1 is the share, since arc 0 is the full circle,
        // and sweep / 3.6 turns degrees back into percent; text event 0 is the centre text.
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_admin_detail_money_expend, R.id.tv_admin_detail_gift_expend,
                R.id.tv_admin_detail_money_income, R.id.tv_admin_detail_gift_income}) {
            texts.add(((TextView) detail.findViewById(id)).getText().toString());
        }
        Canvas canvas = new Canvas();
        detail.findViewById(R.id.cirview_admin).draw(canvas);
        texts.add(Math.round(shadowOf(canvas).getDrawnArc(1).sweepAngle / 3.6f) + "%");
        texts.add(shadowOf(canvas).getDrawnTextEvent(0).text);
        return texts;
    }

    @Test
    public void adminDetailShowsRecordsSumsRingAndFollowsUpdates() throws Exception {
        Activity main = AppStart.launch();
        ListView contacts = addressTab(main);
        // Adds an expense of 1000 and an income of 200 on top of the records addressTab set up.
        gift(main, "张三", "同事", 0, 1000);
        gift(main, "张三", "同事", 1, 200);
        contacts.performItemClick(contacts.getChildAt(1), 1, 0);
        AdminDetailActivity detail = open(main, AdminDetailActivity.class);
        assertEquals("张三", title(detail));
        ListView records = detail.findViewById(R.id.lv_gift_admin);
        assertEquals(4, records.getAdapter().getCount());
        assertEquals(Arrays.asList("婚礼", "+200"), AppStart.texts(records.getChildAt(0)).subList(0, 2));
        assertEquals(Arrays.asList("婚礼", "-1,000"), AppStart.texts(records.getChildAt(1)).subList(0, 2));
        // Expense is 1,200 over 2 records and income 1,700 over 2. The share is 1200 / (1200 +
        // 1700) = 41.4, rounded to 41%, and the balance is 1700 - 1200 = +500.
        assertEquals(Arrays.asList("1,200", "2", "1,700", "2", "41%", "+500"), summary(detail));
        records.performItemClick(records.getChildAt(0), 0, 0);
        // The record in row 0 carries id 5 to the gift detail screen.
        assertEquals(5, started(detail, GiftDetailActivity.class).getIntExtra("giftdetail", -1));
        detail.findViewById(R.id.fab_action_addbill).performClick();
        assertEquals("张三", contact(started(detail, BillCreateActivity.class)));

        gift(main, "张三", "同事", 0, 3000);
        update();
        assertEquals(5, records.getAdapter().getCount());
        // After another expense of 3000, the share is 4200 / (4200 + 1700) = 71.2, rounded to 71%,
        // and the balance is 1700 - 4200 = -2,500.
        assertEquals(Arrays.asList("4,200", "3", "1,700", "2", "71%", "-2,500"), summary(detail));

        // The unit icon opens the unit dialog; a choice changes the icon.
        ImageView unit = detail.findViewById(R.id.img_money_unit_detail);
        unit.performClick();
        assertTrue(dialog(detail) instanceof ChooseUnitDialog);
        ((ListView) dialog(detail).getView().findViewById(R.id.lv_unitchoose)).performItemClick(null, 2, 0);
        AppStart.settle();
        assertEquals((int) BaseApplication.getUnitIconsWhite().get(2), shadowOf(unit.getDrawable()).getCreatedFromResId());
    }
}
