/*
 * Checks how EventCountDao renames events on a database that starts empty. updateEvent changes
 * every row whose event matches the old name, and getIconId then gives the icon of the first
 * matching row. Rows are read back through getAll in its order and compared as one string.
 */
package com.lordavia.myreceivedgift.database;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.myreceivedgift.model.EventCount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventCountDaoTest {
    @Before
    public void setUp() throws Exception {
        AppStart.forgetEarlierTests();
    }

    /**
     * Joins each row as event:iconId with single spaces, so one comparison checks both the order
     * and the icons.
     */
    private static String rows(EventCountDao dao) {
        StringBuilder text = new StringBuilder();
        for (EventCount event : dao.getAll()) {
            text.append(event.getEvent()).append(':').append(event.getIconId()).append(' ');
        }
        return text.toString().trim();
    }

    /** A rename reaches every event of that name; of duplicates, the first gives the icon. */
    @Test
    public void renameGoesByNameAndTheFirstDuplicateGivesTheIcon() {
        EventCountDao dao = new EventCountDao(GiftDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        dao.insert(new EventCount(0, "结婚", 2));
        dao.insert(new EventCount(0, "生日", 3));
        dao.insert(new EventCount(0, "结婚", 4));

        dao.updateEvent(new EventCount("婚礼"), "结婚");
        assertEquals("婚礼:2 生日:3 婚礼:4", rows(dao));
        assertEquals(2, dao.getIconId("婚礼"));
    }
}
