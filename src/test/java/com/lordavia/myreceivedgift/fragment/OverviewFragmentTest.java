/*
 * Seeds three records and one event icon, then launches the app on its overview tab. It checks the
 * income and expense totals, the ring, the record list (newest first, with event icons) and a row
 * tap that opens the gift detail. It then stores another record, sends the update broadcast and
 * checks that the totals and the ring follow. Private ring fields are read by reflection, and list
 * rows are forced through a layout pass before they are read.
 */
package com.lordavia.myreceivedgift.fragment;

import android.app.*;
import android.content.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.database.*;
import com.lordavia.myreceivedgift.model.*;
import com.lordavia.myreceivedgift.util.BroadcastUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverviewFragmentTest {

    static Gift gift(String name, int type, int money, String event) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        return new Gift(0, name, "朋友", type, now, now, money, event, true, "", "", "");
    }

    /** What the ring draws: the expense share and the balance. */
    static String ring(Activity main) throws Exception {
        View ring = main.findViewById(R.id.circle_view);
        // Reads the view's private percent and centreText fields by name, so renaming either field
        // in the view breaks this helper.
        Field percent = ring.getClass().getDeclaredField("percent"), text = ring.getClass().getDeclaredField("centreText");
        percent.setAccessible(true);
        text.setAccessible(true);
        return percent.get(ring) + "% " + text.get(ring);
    }

    /** The laid-out row i of the overview list. */
    public static View row(Activity main, int i) {
        RecyclerView rv = main.findViewById(R.id.lv_gift_overview);
        // A RecyclerView makes holders only during layout, so the list is measured 720 pixels wide
        // with unbounded height and then laid out. Without this, findViewHolderForAdapterPosition
        // would find no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static int icon(Activity main, int i) {
        return shadowOf(((ImageView) row(main, i).findViewById(R.id.iv_item_overview_gift)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTotalsRingAndRecordsNewestFirst() throws Exception {
        AppStart.forgetEarlierTests();
        GiftDatabaseHelper helper = GiftDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        GiftDatabase dao = new GiftDatabase(helper);
        new EventCountDao(helper).insert(new EventCount(0, "结婚", 4));
        dao.insertRecord(gift("张三", 1, 1000, "结婚"));
        dao.insertRecord(gift("李四", 0, 100, "生日"));
        dao.insertRecord(gift("王五", 1, 2000, "结婚"));

        Activity main = AppStart.launch();
        assertEquals(Arrays.asList("收入笔数", "2", "收入金额", "3,000", "支出笔数", "1", "支出金额", "100",
                "王五", "结婚", "2,000", "李四", "生日", "100", "张三", "结婚", "1,000", "概览", "详单", "人情簿", "设置"),
                AppStart.texts(main.getWindow().getDecorView()));
        // Expense is 100 of 3,100, about 3.2%, which shows as 3. The balance is 3,000 minus 100.
        assertEquals("3% +2,900", ring(main));
        assertEquals(R.drawable.event_wendding, icon(main, 0));
        // 王五's 结婚 row uses the icon stored for 结婚. 生日 has no stored icon, so its row shows the
        // default one.
        assertEquals(R.drawable.event_default, icon(main, 1));

        row(main, 1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lordavia.myreceivedgift.activity.GiftDetailActivity", detail.getComponent().getClassName());
        // The extra is 2, the id of 李四's record, which was the second insert.
        assertEquals(2, detail.getIntExtra("giftdetail", -1));

        // A change made elsewhere is broadcast: the totals follow, the balance turns negative.
        dao.insertRecord(gift("赵六", 0, 4000, "生日"));
        BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.updateUiAction));
        AppStart.settle();
        assertEquals(Arrays.asList("收入笔数", "2", "收入金额", "3,000", "支出笔数", "2", "支出金额", "4,100", "赵六"),
                AppStart.texts(main.getWindow().getDecorView()).subList(0, 9));
        // Expense is now 4,100 of 7,100, about 57.7%, which shows as 57, so the share is cut
        // rather than rounded. The balance is 3,000 minus 4,100.
        assertEquals("57% -1,100", ring(main));
        // The reload adds no second item decoration to the list.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.lv_gift_overview)).getItemDecorationCount());
    }
}
