/*
 * Checks that WidgetView.extractNumber returns the first run of digits ("ab12c34" gives "12"), and
 * an empty string for null, empty or digitless input.
 */
package zennotec.launcher.scifi.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WidgetViewTest {

    @Test
    public void extractNumberGivesTheFirstRunOfDigits() {
        assertEquals("12", WidgetView.extractNumber("ab12c34"));
        assertEquals("", WidgetView.extractNumber(null));
        assertEquals("", WidgetView.extractNumber(""));
        assertEquals("", WidgetView.extractNumber("abc"));
    }
}
