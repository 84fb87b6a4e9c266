package com.lordavia.myreceivedgift.database;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.myreceivedgift.model.Address;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.model.ObjectGift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the contact screens rest on: unused group, renames carried to the records. */
@RunWith(RobolectricTestRunner.class)
public class AddressDaoTest {

    @Test
    public void contactRules() throws Exception {
        AppStart.forgetEarlierTests();
        GiftDatabaseHelper db = GiftDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        AddressDao addresses = new AddressDao(db);
        ObjectGiftDao groups = new ObjectGiftDao(db);
        GiftDatabase gifts = new GiftDatabase(db);
        Timestamp t = new Timestamp(0);
        for (String[] c : new String[][]{{"张三", "同事"}, {"李四", "同事"}, {"王五", "同学"}}) {
            addresses.insert(new Address(0, c[0], c[1]));
            gifts.insertRecord(new Gift(0, c[0], c[1], 1, t, t, 100, "婚礼", false, "", "", ""));
        }
        for (String g : new String[]{"同事", "同学", "亲戚"}) {
            groups.insert(new ObjectGift(0, g));
        }

        // Unused group: only once no contact is in it; deleting a contact goes by its id.
        assertTrue(addresses.isTypeUnused("亲戚"));
        assertFalse(addresses.isTypeUnused("同学"));
        addresses.delete(addresses.getAll().get(0));
        assertTrue(addresses.isTypeUnused("同学"));
        assertFalse(addresses.isTypeUnused("同事"));
        groups.delete("亲戚");
        assertEquals(Arrays.asList("同事", "同学"), groups.getAllNames());

        // A rename or regroup reaches that contact and its records, and no other.
        addresses.updateName("张三", "张三丰");
        gifts.updateName("张三", "张三丰");
        addresses.updateType("李四", "同学");
        gifts.updateGroup("李四", "同学");
        Address li = addresses.getAll().get(0), zhang = addresses.getAll().get(1);
        assertEquals(Arrays.asList("李四", "同学", "张三丰", "同事"),
                Arrays.asList(li.getName(), li.getType(), zhang.getName(), zhang.getType()));
        assertEquals(0, gifts.countByName("张三"));
        assertEquals(100, gifts.sumMoneyByGroupAndType("同事", "1"));
        assertEquals(200, gifts.sumMoneyByGroupAndType("同学", "1"));

    }
}
