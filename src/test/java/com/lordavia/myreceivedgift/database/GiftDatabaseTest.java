package com.lordavia.myreceivedgift.database;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.myreceivedgift.model.Gift;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.sql.Timestamp;
import java.util.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GiftDatabaseTest {
    private GiftDatabase db;

    @Before
    public void open() throws Exception {
        AppStart.forgetEarlierTests();
        db = new GiftDatabase(GiftDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
    }

    private void add(String name, String group, int type, String time, int money, String event, boolean isGift) {
        Timestamp t = Timestamp.valueOf(time);
        db.insertRecord(new Gift(0, name, group, type, t, t, money, event, isGift, "茶叶", "/x.png", "婚礼"));
    }

    @Test
    public void sumsCountsAndMonthRangesKeepTypesEventsGroupsAndNamesApart() {
        assertEquals(Arrays.asList("0", 0, 0), Arrays.asList(db.countByType("1"), db.sumMoneyByType("1"),
                db.sumMoneyByTimeRange("2025-03-01 00:00:00", "2025-04-01 00:00:00", "0")));
        add("张三", "朋友", 1, "2025-03-01 00:00:00", 500, "结婚", true);
        add("张三", "朋友", 0, "2025-03-31 23:59:59.999", 200, "结婚", true);
        add("李四", "同事", 1, "2025-04-01 00:00:00", 300, "结婚", true);
        add("李四", "朋友", 1, "2024-03-15 12:00:00", 50, "生日", true);
        assertEquals(Arrays.asList(2, 800, 200, 3, 0), Arrays.asList(db.countByEventAndType("结婚", "1"),
                db.sumMoneyByEventAndType("结婚", "1"), db.sumMoneyByEventAndType("结婚", "0"),
                db.countByEvent("结婚"), db.sumMoneyByEventAndType("生日", "0")));
        assertEquals(Arrays.asList(2, 550, 1, 300, 500), Arrays.asList(db.countByGroupAndType("朋友", "1"),
                db.sumMoneyByGroupAndType("朋友", "1"), db.countByGroupAndType("同事", "1"),
                db.sumMoneyByGroupAndType("同事", "1"), db.getTopRecordByGroupAndType("朋友", "1").getMoney()));
        // The month report's ranges: from the first instant of a month to that of the next.
        String march = "2025-03-01 00:00:00", april = "2025-04-01 00:00:00", may = "2025-05-01 00:00:00";
        assertEquals(Arrays.asList(1, 500, 1, 200, 1, 300, 0), Arrays.asList(db.countByTimeRange(march, april, "1"),
                db.sumMoneyByTimeRange(march, april, "1"), db.countByTimeRange(march, april, "0"),
                db.sumMoneyByTimeRange(march, april, "0"), db.countByTimeRange(april, may, "1"),
                db.sumMoneyByTimeRange(april, may, "1"), db.countByTimeRange(april, may, "0")));
    }

    @Test
    public void giftFlagAndFieldsRoundTripThroughInsertUpdateAndDelete() {
        add("张三", "朋友", 1, "2025-05-20 10:00:00", 0, "结婚", false);
        add("张三", "朋友", 0, "2025-05-21 10:00:00", 200, "生日", true);
        Gift gift = db.getRecordById("1");
        assertEquals(Arrays.asList(false, "茶叶", "/x.png", "婚礼", Timestamp.valueOf("2025-05-20 10:00:00")),
                Arrays.asList(gift.isGift(), gift.getGiftDetail(), gift.getGiftAddress(), gift.getNote(), gift.getTimestamp()));
        assertTrue(db.getRecordById("2").isGift());
        gift.setGift(true);
        gift.setMoney(300);
        db.updateRecord(gift);
        assertEquals(Arrays.asList(true, 300), Arrays.asList(db.getRecordById("1").isGift(), db.getRecordById("1").getMoney()));
        db.deleteRecord("1");
        assertNull(db.getRecordById("1"));
        assertEquals(1, db.getAllRecords().size());
    }
}
