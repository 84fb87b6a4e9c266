package com.lordavia.myreceivedgift.database;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.myreceivedgift.model.EventCount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventCountDaoTest {
    @Before
    public void setUp() throws Exception {
        AppStart.forgetEarlierTests();
    }

    private static String rows(EventCountDao dao) {
        StringBuilder text = new StringBuilder();
        for (EventCount event : dao.getAll()) {
            text.append(event.getEvent()).append(':').append(event.getIconId()).append(' ');
        }
        return text.toString().trim();
    }

    /** Rename goes by name, the icon by _id, delete by name; an unknown name has icon 0. */
    @Test
    public void renameIconAndDeleteRules() {
        EventCountDao dao = new EventCountDao(GiftDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        dao.insert(new EventCount(0, "结婚", 2));
        dao.insert(new EventCount(0, "生日", 3));
        dao.insert(new EventCount(0, "结婚", 4));
        List<EventCount> all = dao.getAll();

        dao.updateEvent(new EventCount("婚礼"), "结婚");
        assertEquals("婚礼:2 生日:3 婚礼:4", rows(dao));
        dao.updateIconId(new EventCount(9), all.get(1).getId());
        assertEquals("婚礼:2 生日:9 婚礼:4", rows(dao));
        assertEquals(9, dao.getIconId("生日"));
        assertEquals(2, dao.getIconId("婚礼"));
        assertEquals(0, dao.getIconId("结婚"));

        dao.delete(new EventCount(all.get(0).getId(), "婚礼", 2));
        assertEquals("生日:9", rows(dao));
    }
}
