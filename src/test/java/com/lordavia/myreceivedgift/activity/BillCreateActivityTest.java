/*
 * Robolectric test of adding bills for a contact through the screens a user passes: the overview
 * add button, the contact list, the bill screen, the event picker, the date dialog and the photo
 * picker. Each started intent is taken from the shadow of the activity that started it and used to
 * build the next activity. Results are handed back with receiveResult. After two saves, the test
 * checks the stored rows and the texts of the overview and the contact detail screen, which update
 * on broadcasts.
 */
package com.lordavia.myreceivedgift.activity;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.widget.*;
import com.kyleduo.switchbutton.SwitchButton;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.database.*;
import com.lordavia.myreceivedgift.model.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.*;
import java.util.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillCreateActivityTest {

    /** Overview add button -> contacts -> the first contact: the bill screen for it. */
    static BillCreateActivity openBill(Activity main) throws Exception {
        main.findViewById(R.id.fab_overview_addbill).performClick();
        // The contact list is built from the intent that main started. settle lets its load finish
        // so that row 0 exists before it is clicked.
        Activity list = Robolectric.buildActivity(AdminListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppStart.settle();
        ((ListView) list.findViewById(R.id.lv_adminlist)).performItemClick(null, 0, 0);
        // The bill screen is built from the intent that the row click started, so it carries the
        // clicked contact.
        return Robolectric.buildActivity(BillCreateActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void recordsIncomeAndExpenseForAContact() throws Exception {
        Activity main = AppStart.launch();
        GiftDatabaseHelper helper = GiftDatabaseHelper.getInstance(main);
        // The contact is inserted straight into the database before any screen loads. Its name and
        // group become those of both saved bills.
        Address admin = new Address(1, "张三", "朋友");
        new AddressDao(helper).insert(admin);
        new EventCountDao(helper).insert(new EventCount(0, "结婚", 4));
        // The detail screen is opened before the saves, so its later texts show that it followed
        // them.
        Activity adminDetail = Robolectric.buildActivity(AdminDetailActivity.class,
                new Intent(main, AdminDetailActivity.class).putExtra("admin", admin)).setup().get();
        AppStart.settle();

        // Income with a gift and its picture, the event picked in EventGetActivity, a date.
        BillCreateActivity bill = openBill(main);
        // Saving with no amount shows a toast, keeps the screen open and writes no row.
        shadowOf(bill).clickMenuItem(R.id.action_save);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(bill.isFinishing());
        assertTrue(new GiftDatabase(helper).getAllRecords().isEmpty());
        ((EditText) bill.findViewById(R.id.et_bill_money)).setText("500");
        bill.findViewById(R.id.rbtn_bill_income).performClick();
        bill.findViewById(R.id.tv_bill_event).performClick();
        // The event screen was started for a result. Its result code and intent are handed back to
        // the bill with the same request intent.
        ShadowActivity.IntentForResult pick = shadowOf(bill).getNextStartedActivityForResult();
        Activity events = Robolectric.buildActivity(EventGetActivity.class, pick.intent).setup().get();
        AppStart.settle();
        ((ListView) events.findViewById(R.id.list_event)).performItemClick(null, 0, 0);
        shadowOf(bill).receiveResult(pick.intent, shadowOf(events).getResultCode(), shadowOf(events).getResultIntent());
        bill.findViewById(R.id.tv_bill_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based: 2025, 2, 31 is 31 March, which is stored and shown as
        // 2025-03-31.
        date.updateDate(2025, 2, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        ((SwitchButton) bill.findViewById(R.id.toggle_billcreate)).setChecked(true);
        ((EditText) bill.findViewById(R.id.et_bill_gift)).setText("茶叶");
        bill.findViewById(R.id.img_bill_photo).performClick();
        pick = shadowOf(bill).getNextStartedActivityForResult();
        File photo = new File(bill.getFilesDir(), "tea.png");
        // A file URI answers the photo pick, and its path is what gets stored as the gift address.
        shadowOf(bill).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) bill.findViewById(R.id.et_bill_note)).setText("婚礼");
        shadowOf(bill).clickMenuItem(R.id.action_save);
        assertTrue(bill.isFinishing());

        // Expense in money, today.
        bill = openBill(main);
        ((EditText) bill.findViewById(R.id.et_bill_money)).setText("200");
        // With only an amount, the defaults apply: type 0, today's date and the unknown event
        // 未知事件.
        shadowOf(bill).clickMenuItem(R.id.action_save);
        AppStart.settle();

        // The bill saved second, dated today, comes back at index 0, ahead of the March bill.
        List<Gift> rows = new GiftDatabase(helper).getAllRecords();
        Gift g = rows.get(1);
        // Type 1 comes from the income button; every other field is what was entered or picked on
        // the first bill.
        assertEquals(Arrays.asList("张三", "朋友", 1, 500, "结婚", false, "茶叶", photo.getPath(), "婚礼", "2025-03-31"),
                Arrays.asList(g.getName(), g.getGroup(), g.getType(), g.getMoney(), g.getEvent(), g.isGift(),
                        g.getGiftDetail(), g.getGiftAddress(), g.getNote(), g.getTimestamp().toString().substring(0, 10)));
        g = rows.get(0);
        assertEquals(Arrays.asList(0, 200, "未知事件", true), Arrays.asList(g.getType(), g.getMoney(), g.getEvent(), g.isGift()));
        // The overview and the contact's detail follow the broadcast.
        assertEquals(Arrays.asList("收入笔数", "1", "收入金额", "500", "支出笔数", "1", "支出金额", "200"),
                AppStart.texts(main.getWindow().getDecorView()).subList(0, 8));
        // The detail screen signs each amount: - for expense and + for income.
        assertTrue(AppStart.texts(adminDetail.getWindow().getDecorView()).containsAll(
                Arrays.asList("未知事件", "-200", "结婚", "+500", "2025-03-31")));
    }
}
