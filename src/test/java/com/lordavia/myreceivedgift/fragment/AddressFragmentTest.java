/*
 * Drives the contacts tab of the launched app through public helpers that other test classes also
 * call: seeding groups, contacts and gift records, opening screens from the intent that started
 * them, and sending the update broadcast. The first test lists contacts with their expense and
 * income sums, opens one contact, edits him through the edit screen and deletes him, then checks
 * where his records end up. The second test detaches and reattaches every tab fragment and checks
 * that the rebuilt views register no extra update receivers.
 */
package com.lordavia.myreceivedgift.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.activity.AddAdminActivity;
import com.lordavia.myreceivedgift.activity.AdminDetailActivity;
import com.lordavia.myreceivedgift.database.AddressDao;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.database.ObjectGiftDao;
import com.lordavia.myreceivedgift.model.Address;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.model.ObjectGift;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressFragmentTest {

    /**
     * Builds a new GiftDatabase on each call over the one helper instance that getInstance
     * returns.
     */
    public static GiftDatabase gifts(Activity a) {
        return new GiftDatabase(GiftDatabaseHelper.getInstance(a));
    }

    /**
     * Stores one gift for a contact, dated now, with event 婚礼. Type 0 counts as expense and type 1
     * as income, as the sums in addressTab's javadoc show.
     */
    public static void gift(Activity a, String name, String group, int type, int money) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        gifts(a).insertRecord(new Gift(0, name, group, type, now, now, money, "婚礼", false, "", "", ""));
    }

    /** Groups 同事 and 同学; 张三 (同事, expense 200, income 1,500) and 李四 (同学, expense 300). */
    public static ListView addressTab(Activity main) throws Exception {
        GiftDatabaseHelper db = GiftDatabaseHelper.getInstance(main);
        new ObjectGiftDao(db).insert(new ObjectGift(0, "同事"));
        new ObjectGiftDao(db).insert(new ObjectGift(0, "同学"));
        new AddressDao(db).insert(new Address(0, "张三", "同事"));
        new AddressDao(db).insert(new Address(0, "李四", "同学"));
        gift(main, "张三", "同事", 0, 200);
        gift(main, "张三", "同事", 1, 1500);
        gift(main, "李四", "同学", 0, 300);
        // Switching to the contacts tab and settling lets its list load the rows seeded above
        // before the caller reads it.
        main.findViewById(R.id.rbtn_address).performClick();
        AppStart.settle();
        return main.findViewById(R.id.list_address);
    }

    /** The app's update broadcast, as a saved record sends it. */
    public static void update() throws Exception {
        BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.updateUiAction));
        AppStart.settle();
    }

    /**
     * Takes the next started intent from the shadow's queue and fails unless it targets the given
     * screen. A second call therefore reads the intent started after that one.
     */
    public static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        // setup() takes the activity through create, start and resume, using the intent that the
        // previous screen started.
        T activity = Robolectric.buildActivity(screen, started(from, screen)).setup().get();
        AppStart.settle();
        return activity;
    }

    private static void longPress(ListView list, int item) {
        // Always long-presses the list's second row, at position 1, which after addressTab is 张三.
        // The item argument picks the popup entry by its id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listsOpensEditsAndDeletesContacts() throws Exception {
        Activity main = AppStart.launch();
        ListView list = addressTab(main);
        // Each row reads name, expense sum and income sum. 李四 comes before 张三, and 1500 is shown
        // with a thousands separator.
        assertEquals(Arrays.asList("李四", "300", "0", "张三", "200", "1,500"), AppStart.texts(list));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("张三", ((Address) started(main, AdminDetailActivity.class).getSerializableExtra("admin")).getName());

        // Edit 张三: 李四's name is refused; renamed 张三丰 and moved to 同学, with his records.
        longPress(list, R.id.upate);
        AddAdminActivity edit = open(main, AddAdminActivity.class);
        EditText name = edit.findViewById(R.id.et_main_Contact_name);
        ViewGroup tags = edit.findViewById(R.id.flow_addadmin);
        assertEquals("张三", name.getText().toString());
        assertTrue(tags.getChildAt(0).isSelected());
        name.setText("李四");
        edit.findViewById(R.id.btn_addadmin_commitoradd).performClick();
        assertEquals(main.getString(R.string.samename), ShadowToast.getTextOfLatestToast());
        name.setText("张三丰");
        tags.getChildAt(1).performClick();
        edit.findViewById(R.id.btn_addadmin_commitoradd).performClick();
        AppStart.settle();
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("李四", "300", "0", "张三丰", "200", "1,500"), AppStart.texts(list));
        // Income (type 1) of 同学 is now 1500. That is 张三's sum, so his records moved to the new
        // group with him.
        assertEquals(1500, gifts(main).sumMoneyByGroupAndType("同学", "1"));

        // Delete 张三丰: the row goes, the records fall back to the unknown contact and group.
        longPress(list, R.id.delete);
        AppStart.settle();
        assertEquals(Arrays.asList("李四", "300", "0"), AppStart.texts(list));
        // Both of 张三丰's records now carry the unknown contact's name, and his income of 1500 sits
        // under the unknown group.
        assertEquals(2, gifts(main).countByName(main.getString(R.string.Admin)));
        assertEquals(1500, gifts(main).sumMoneyByGroupAndType(main.getString(R.string.unknowngroup), "1"));
    }

    /** The Overview and Address tabs' views made again (detach, attach) add no update receivers. */
    @Test
    public void remadeViewsKeepTheirReceiverCount() throws Exception {
        Activity main = AppStart.launch();
        addressTab(main);
        int count = AppStart.receivers();
        // Detaching and reattaching every tab fragment destroys and rebuilds its view, the same
        // path a view takes when its tab comes back.
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        for (Fragment tab : fm.getFragments()) {
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
        }
        AppStart.settle();
        assertEquals(count, AppStart.receivers());
    }
}
