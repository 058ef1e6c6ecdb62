/*
 * Checks two helpers under Robolectric. TimeUtil should format a timestamp as day, English month
 * name and year, parse that text back to local midnight of the same day, and give 0 for text it
 * cannot parse. PreferenceHelper.init should return one shared instance and read back written ints
 * and strings, with 0 and null for absent keys.
 */
package com.rendanix.eventcalenderlibrary.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void timestampRoundTripsToLocalMidnight() {
        // Fixes the default locale so the expected month text does not depend on the machine
        // running the test.
        Locale.setDefault(Locale.ENGLISH);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 14, 15, 9, 26);
        long time = day.getTimeInMillis();
        assertEquals("14 March 2026", TimeUtil.getDate(time));
        day.set(2026, Calendar.MARCH, 14, 0, 0, 0);
        // Calendar.set leaves the milliseconds from getInstance, so they are zeroed to get exact
        // midnight.
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), TimeUtil.getTimestamp(TimeUtil.getDate(time)));
        assertEquals(0, TimeUtil.getTimestamp("not a date"));
    }

    @Test
    public void preferencesReadBackWhatIsWritten() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper helper = PreferenceHelper.init(context);
        // A different Context wrapping the same application still yields the same instance.
        assertSame(helper, PreferenceHelper.init(new ContextWrapper(context)));
        helper.write("count", 3);
        helper.write("name", "launch");
        assertEquals(3, helper.readInteger("count"));
        assertEquals("launch", helper.readString("name"));
        helper.remove("count");
        // A removed integer key reads back as 0.
        assertEquals(0, helper.readInteger("count"));
        assertNull(helper.readString("missing"));
    }
}
