/*
 * Robolectric tests drive the event picker the way the bill screen opens it for a result. open()
 * launches the app, stores events through EventCountDao, builds BillCreateActivity for a contact
 * and clicks its event field, then starts EventGetActivity from the captured intent. The helpers
 * lay views out at a fixed size so list and grid rows exist. They also fire toolbar, long-click
 * and dialog actions, and find dialog fragments by tag after pending transactions run: "2" is the
 * add/modify dialog and "3" the delete confirmation. Each test checks both the rows shown and what
 * the database holds.
 */
package com.lordavia.myreceivedgift.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.database.EventCountDao;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.model.Address;
import com.lordavia.myreceivedgift.model.EventCount;
import com.lordavia.myreceivedgift.model.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events screen as BillCreateActivity opens it for a result: pick, add, delete, modify. */
@RunWith(RobolectricTestRunner.class)
public class EventGetActivityTest {
    /**
     * Set by open(). main is also the Context that dao() uses, so dao() works only after open()
     * has started.
     */
    private Activity main;
    private BillCreateActivity bill;
    /**
     * The intent the bill screen asked to start. It is used to build the event screen and again,
     * as the request, when the result is handed back to the bill.
     */
    private Intent started;

    /** Launches the app, stores the given events, opens the bill screen for a contact and taps its event field. */
    private EventGetActivity open(String... events) throws Exception {
        main = AppStart.launch();
        // A row once added and deleted, as on a phone in use: _ids are no longer positions + 1.
        dao().insert(new EventCount(0, "旧", 0));
        dao().delete(new EventCount("旧"));
        for (int i = 0; i < events.length; i++) {
            // The index is the third argument, and the tests expect row i's icon to equal
            // getEventIcons().get(i); for example, "生日" stored at index 1 shows icon 1.
            dao().insert(new EventCount(0, events[i], i));
        }
        // The bill screen is built with an "admin" extra holding an Address, so it opens for that
        // contact.
        bill = Robolectric.buildActivity(BillCreateActivity.class,
                new Intent(main, BillCreateActivity.class).putExtra("admin", new Address(1, "张三", "亲戚"))).setup().get();
        bill.findViewById(R.id.tv_bill_event).performClick();
        // The event field's click has to start an activity for result, or the next line has
        // nothing to read.
        started = shadowOf(bill).getNextStartedActivityForResult().intent;
        EventGetActivity activity = Robolectric.buildActivity(EventGetActivity.class, started).setup().get();
        AppStart.settle();
        return activity;
    }

    private EventCountDao dao() {
        return new EventCountDao(GiftDatabaseHelper.getInstance(main));
    }

    /**
     * Without an explicit measure and layout, a ListView or GridView creates no child views, and
     * getChildAt() would return null. The 2400 height lets every row in these tests be a child at
     * once.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2400);
    }

    private static ListView list(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        layout(list);
        return list;
    }

    /**
     * The row index is a child index, which matches the adapter position only while every row fits
     * on screen. The result is the resource id the drawable was built from, for comparing with
     * getEventIcons().
     */
    private static int icon(ListView list, int row) {
        ImageView image = list.getChildAt(row).findViewById(R.id.img_item_event);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static DialogFragment fragment(Activity activity, String tag) {
        // Running pending transactions makes a just-shown DialogFragment findable by its tag. A
        // null result means no dialog was shown, which the tests assert in some cases.
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Fires the toolbar's add action and returns the tag "2" dialog, or null when the action
     * refused to open one.
     */
    private static DialogFragment menuAdd(EventGetActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar_eventget)).getMenu().performIdentifierAction(R.id.action_addevent, 0);
        return fragment(activity, "2");
    }

    /** Types the name, taps the icon (if any) and commits the add or modify dialog. */
    private static void commit(Activity activity, DialogFragment dialog, String name, int icon) throws Exception {
        ((EditText) dialog.getDialog().findViewById(R.id.et_event_name)).setText(name);
        // A negative icon leaves the dialog's icon choice as it was.
        if (icon >= 0) {
            GridView grid = dialog.getDialog().findViewById(R.id.grid_event_icon);
            layout(grid);
            grid.performItemClick(grid.getChildAt(icon), icon, 0);
        }
        dialog.getDialog().findViewById(R.id.btn_event_commit).performClick();
        // Applies the dialog's dismissal, if the commit closed it, before the list is read again.
        activity.getFragmentManager().executePendingTransactions();
        AppStart.settle();
    }

    /**
     * Taps an item in the most recent AlertDialog, which is the long-press action menu. In these
     * tests item 0 deletes and item 1 modifies.
     */
    private static void chooseAction(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    @Test
    public void tappedEventGoesBackToTheBill() throws Exception {
        EventGetActivity activity = open("结婚", "生日");
        ListView list = list(activity, R.id.list_event);
        assertEquals(Arrays.asList("结婚", "生日"), AppStart.texts(list));
        assertEquals((int) BaseApplication.getEventIcons().get(1), icon(list, 1));

        // Tapping row 1 must finish the picker with that row's name under the "eventcount" extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals("生日", shadowOf(activity).getResultIntent().getStringExtra("eventcount"));
        // Hands the picker's code and intent back to the bill under the original request. The
        // bill's views must then show the chosen name.
        shadowOf(bill).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertTrue(AppStart.texts(bill.getWindow().getDecorView()).contains("生日"));
    }

    @Test
    public void menuAddsEventsUpToFifteen() throws Exception {
        EventGetActivity activity = open();
        DialogFragment dialog = menuAdd(activity);
        assertTrue(AppStart.texts(dialog.getDialog().getWindow().getDecorView()).contains("添加事件"));
        // A name of just one space counts as empty. A toast appears, the dialog stays open, and no
        // row is stored.
        commit(activity, dialog, " ", -1);
        assertEquals("请输入事件名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(0, dao().getAll().size());
        commit(activity, dialog, "结婚", 3);
        commit(activity, menuAdd(activity), "生日", 5);
        ListView list = list(activity, R.id.list_event);
        assertEquals(Arrays.asList("结婚", "生日"), AppStart.texts(list));
        assertEquals((int) BaseApplication.getEventIcons().get(3), icon(list, 0));
        assertEquals((int) BaseApplication.getEventIcons().get(5), icon(list, 1));

        // Indexes 2 to 14 add 13 more events to the first two, giving the limit of 15.
        for (int i = 2; i < 15; i++) {
            commit(activity, menuAdd(activity), "事" + i, -1);
        }
        assertEquals(15, dao().getAll().size());
        // At 15 the add action opens no dialog and only toasts, so the count stays 15.
        assertNull(menuAdd(activity));
        assertEquals("最多只能添加15项", ShadowToast.getTextOfLatestToast());
        assertEquals(15, dao().getAll().size());
    }

    @Test
    public void deleteIsAtOnceWhenUnusedElseConfirmedAndRecordsGoToUnknown() throws Exception {
        EventGetActivity activity = open("结婚", "生日", "满月");
        GiftDatabase gifts = new GiftDatabase(GiftDatabaseHelper.getInstance(main));
        for (String event : new String[]{"生日", "满月"}) {
            gifts.insertRecord(new Gift(0, "张三", "亲戚", 0, new Timestamp(0), new Timestamp(0), 100, event, true, "", "", ""));
        }
        ListView list = list(activity, R.id.list_event);
        // Row 0 ("结婚") has no gift records, so action 0 removes it at once without showing
        // confirmation tag "3".
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        chooseAction(0);
        assertEquals(Arrays.asList("生日", "满月"), AppStart.texts(list(activity, R.id.list_event)));
        assertNull(fragment(activity, "3"));

        // After that delete, row 0 is "生日". Its img_event_correct view also opens the action menu,
        // and because this event has a record, delete now asks for confirmation.
        list.getChildAt(0).findViewById(R.id.img_event_correct).performClick();
        chooseAction(0);
        AlertDialog confirm = (AlertDialog) fragment(activity, "3").getDialog();
        // Nothing is removed until the positive button is pressed.
        assertEquals(2, dao().getAll().size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals(Arrays.asList("满月"), AppStart.texts(list(activity, R.id.list_event)));
        assertEquals(1, dao().getAll().size());
        // Records are not deleted with their event. Both remain, and the one for the removed event
        // now reads "未知事件", so exactly one record carries that name.
        List<Gift> records = gifts.getAllRecords();
        assertEquals(2, records.size());
        for (Gift gift : records) {
            assertTrue(gift.getEvent(), gift.getEvent().equals("满月") || gift.getEvent().equals("未知事件"));
        }
        assertEquals(1, gifts.countByEvent("未知事件"));
    }

    @Test
    public void modifyRenamesAndReIconsAndTheDetailTabFollows() throws Exception {
        EventGetActivity activity = open("结婚", "生日");
        // The detail tab is opened first so main holds the event list that must follow the rename.
        main.findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        ListView list = list(activity, R.id.list_event);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // Action 1 reuses the tag "2" dialog, now titled "修改事件".
        chooseAction(1);
        DialogFragment dialog = fragment(activity, "2");
        assertTrue(AppStart.texts(dialog.getDialog().getWindow().getDecorView()).contains("修改事件"));
        // An empty name is refused the same way as in add, and the dialog stays for the next
        // attempt.
        commit(activity, dialog, "", -1);
        assertEquals("请输入事件名称", ShadowToast.getTextOfLatestToast());
        commit(activity, dialog, "满月", 7);

        list = list(activity, R.id.list_event);
        assertEquals(Arrays.asList("结婚", "满月"), AppStart.texts(list));
        assertEquals((int) BaseApplication.getEventIcons().get(7), icon(list, 1));
        // Only the edited row changes; row 0 keeps its icon 0.
        assertEquals((int) BaseApplication.getEventIcons().get(0), icon(list, 0));
        List<String> detail = AppStart.texts(list(main, R.id.lv_event_detailfag));
        assertTrue(detail.toString(), detail.contains("满月") && !detail.contains("生日"));
    }
}
