/*
 * Tests the list opened from a row of the statistics event page. One event is stored and four
 * records are spread across types and events. The list must show only that event's type 0 records,
 * with negative amounts and dates. A row click starts the detail screen with the record id. An
 * update broadcast reloads the list while it is open, but not after the screen is destroyed.
 */
package com.lordavia.myreceivedgift.activity;

import android.app.*;
import android.content.*;
import android.widget.*;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.database.*;
import com.lordavia.myreceivedgift.model.*;
import com.lordavia.myreceivedgift.util.BroadcastUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import java.sql.Timestamp;
import java.util.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @Test
    public void listsOneEventOfOneTypeAndOpensItsRecords() throws Exception {
        AppStart.forgetEarlierTests();
        GiftDatabaseHelper helper = GiftDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        GiftDatabase dao = new GiftDatabase(helper);
        new EventCountDao(helper).insert(new EventCount(0, "结婚", 4));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The two moments lie a tenth of a second apart, across the end of March in the current
        // year; both rows appear below.
        Timestamp march = Timestamp.valueOf(year + "-03-31 23:59:59.9");
        Timestamp april = Timestamp.valueOf(year + "-04-01 00:00:00");
        dao.insertRecord(new Gift(0, "张三", "朋友", 0, march, march, 300, "结婚", true, "", "", ""));
        dao.insertRecord(new Gift(0, "李四", "同事", 0, april, april, 200, "结婚", true, "", "", ""));
        // A type 1 record and a record for another event, both left out of the list.
        dao.insertRecord(new Gift(0, "王五", "朋友", 1, april, april, 900, "结婚", true, "", "", ""));
        dao.insertRecord(new Gift(0, "赵六", "朋友", 0, april, april, 100, "生日", true, "", "", ""));

        // From the statistics' event page: the expense records of one event.
        Activity main = AppStart.launch();
        main.findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        ((ListView) main.findViewById(R.id.lv_event_detailfag)).performItemClick(null, 0, 0);
        ActivityController<GroupListActivity> screen = Robolectric.buildActivity(GroupListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        GroupListActivity list = screen.get();
        AppStart.settle();
        assertEquals(Arrays.asList("结婚", "张三", "-300", year + "-03-31", "李四", "-200", year + "-04-01"),
                AppStart.texts(list.getWindow().getDecorView()));

        // A row opens its record; a deleted record leaves the list.
        ((ListView) list.findViewById(R.id.lv_group_act)).performItemClick(null, 1, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        // Row 1 is the second record, so the intent carries id 2 under "giftdetail".
        assertEquals(Arrays.asList(GiftDetailActivity.class.getName(), 2),
                Arrays.asList(detail.getComponent().getClassName(), detail.getIntExtra("giftdetail", -1)));
        dao.deleteRecord("2");
        BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.updateUiAction));
        AppStart.settle();
        assertEquals(Arrays.asList("结婚", "张三", "-300", year + "-03-31"), AppStart.texts(list.getWindow().getDecorView()));

        // A closed list no longer reloads on updates.
        screen.destroy();
        dao.deleteRecord("1");
        BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.updateUiAction));
        AppStart.settle();
        assertEquals(1, list.giftList.size());
    }
}
