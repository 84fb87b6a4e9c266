/*
 * Tests the record detail screen opened from the main overview. Records are stored first, one of
 * them pointing to a PNG file written to app storage. The first test checks the fields, the
 * full-size picture toggle, an edit made through BillCreateActivity, and a delete that closes the
 * screen and updates the overview. The second test covers a missing extra, back pressed before the
 * load, and a picture added later through the update broadcast. NATIVE graphics mode makes Bitmap
 * encoding and decoding produce real images.
 */
package com.lordavia.myreceivedgift.activity;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.database.*;
import com.lordavia.myreceivedgift.fragment.OverviewFragmentTest;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.util.BroadcastUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import java.io.*;
import java.sql.Timestamp;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftDetailActivityTest {

    @Test
    public void showsRecordAndPictureThenUpdatesAndDeletes() throws Exception {
        AppStart.forgetEarlierTests();
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "tea.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG; its 4:3 shape is what the full-size check below relies on.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GiftDatabase dao = new GiftDatabase(GiftDatabaseHelper.getInstance(app));
        Timestamp day = Timestamp.valueOf("2025-05-20 10:00:00");
        dao.insertRecord(new Gift(0, "李四", "同事", 0, day, day, 300, "生日", true, "", "", ""));
        // Stored second, so it is record "2". Row 0 of the overview opens it, as the texts below
        // show.
        dao.insertRecord(new Gift(0, "张三", "朋友", 1, day, day, 600, "结婚", false, "茶叶", photo.getPath(), "婚礼"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity main = AppStart.launch();
        OverviewFragmentTest.row(main, 0).performClick();
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppStart.settle();
        View decor = detail.getWindow().getDecorView();
        // The record has type 1, and the screen shows it with the income button checked. Its
        // money, event, date, gift name and note follow in view order.
        assertEquals(Arrays.asList("张三", "修改", "删除", "支出", "收入", "600", "结婚", "2025-05-20", "礼物", "茶叶", "婚礼"),
                AppStart.texts(decor));
        assertTrue(detail.<android.widget.RadioButton>findViewById(R.id.giftact_rbtn_bill_income).isChecked());

        // The picture opens full size; a tap, and back, return.
        ImageView thumb = detail.findViewById(R.id.gift_act_img_detail), full = detail.findViewById(R.id.img2);
        thumb.performClick();
        // Glide loads the file on its own threads and fits the 40x30 picture to the view.
        for (int i = 0; i < 500 && full.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The width is derived from the height so the check holds at any fitted size. For example,
        // a height of 300 expects a width of 40 * 300 / 30 = 400.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, 40 * full.getDrawable().getIntrinsicHeight() / 30),
                Arrays.asList(full.getVisibility(), thumb.getVisibility(), full.getDrawable().getIntrinsicWidth()));
        full.performClick();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(full.getVisibility(), thumb.getVisibility()));
        thumb.performClick();
        // With the full picture open, back only closes it and leaves the screen running.
        detail.onBackPressed();
        assertEquals(View.GONE, full.getVisibility());
        assertFalse(detail.isFinishing());

        // Update edits the record in BillCreateActivity; the change shows here.
        Toolbar toolbar = detail.findViewById(R.id.toolbar_gift_detail);
        toolbar.getMenu().performIdentifierAction(R.id.action_update, 0);
        BillCreateActivity bill = Robolectric.buildActivity(BillCreateActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) bill.findViewById(R.id.et_bill_money)).setText("800");
        // Choosing expend turns the record's type from 1 to 0. The money becomes 800, and the gift
        // flag and picture path stay as stored.
        bill.findViewById(R.id.rbtn_bill_expend).performClick();
        shadowOf(bill).clickMenuItem(R.id.action_save);
        AppStart.settle();
        // Index 5 of the detail texts is the money, which shows the edit after the save.
        assertEquals("800", AppStart.texts(decor).get(5));
        Gift g = dao.getRecordById("2");
        assertEquals(Arrays.asList(0, 800, false, photo.getPath()), Arrays.asList(g.getType(), g.getMoney(), g.isGift(), g.getGiftAddress()));

        // Delete removes it and closes the screen; the overview follows.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        AppStart.settle();
        assertTrue(detail.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(dao.getRecordById("2"));
        // Only the type 0 record of 300 remains, so the overview shows 0 and 0 for income and 1
        // and 300 for expense.
        assertEquals(Arrays.asList("收入笔数", "0", "收入金额", "0", "支出笔数", "1", "支出金额", "300", "李四"),
                AppStart.texts(main.getWindow().getDecorView()).subList(0, 9));
    }

    /** No record closes the screen; so does back before the load; a picture added later shows. */
    @Test
    public void closesWithoutRecordOrBeforeLoadAndShowsLaterPicture() throws Exception {
        AppStart.forgetEarlierTests();
        Application app = RuntimeEnvironment.getApplication();
        GiftDatabase dao = new GiftDatabase(GiftDatabaseHelper.getInstance(app));
        Timestamp day = Timestamp.valueOf("2025-05-20 10:00:00");
        dao.insertRecord(new Gift(0, "张三", "朋友", 1, day, day, 600, "结婚", false, "茶叶", "", "婚礼"));
        // Without the "giftdetail" extra there is no record to show, and the screen finishes.
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class).setup().get();
        AppStart.settle();
        assertTrue(detail.isFinishing());

        // The pool's four threads are held, so back comes before the record is loaded.
        CountDownLatch hold = AppStart.blockPool();
        // The int extra is the record id to load; the same intent is used twice below.
        Intent open = new Intent(app, GiftDetailActivity.class).putExtra("giftdetail", 1);
        detail = Robolectric.buildActivity(GiftDetailActivity.class, open).setup().get();
        // Back pressed while the load is still held must still finish the screen once the pool is
        // released.
        detail.onBackPressed();
        hold.countDown();
        AppStart.settle();
        assertTrue(detail.isFinishing());

        detail = Robolectric.buildActivity(GiftDetailActivity.class, open).setup().get();
        AppStart.settle();
        ImageView thumb = detail.findViewById(R.id.gift_act_img_detail);
        // The stored picture path is empty, so no thumbnail is shown.
        assertEquals(View.GONE, thumb.getVisibility());
        Gift g = dao.getRecordById("1");
        g.setGiftAddress(new File(app.getFilesDir(), "tea.png").getPath());
        dao.updateRecord(g);
        // The update broadcast makes the open screen reload the record. The new path then makes
        // the thumbnail visible.
        BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.updateUiAction));
        AppStart.settle();
        assertEquals(View.VISIBLE, thumb.getVisibility());
    }
}
