package com.rendanix.eventcalenderlibrary.helper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static final String DATE_FORMAT_1 = "dd MMMM yyyy";

    /**
     * Convert epoch time to string date
     *
     * @param timestamp epoch time
     * @return date
     */
    public static String getDate(long timestamp) {

        Date date = new Date(timestamp);

        // Month names follow the device locale; getTimestamp parses only English names.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_1, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());

        return sdf.format(date);
    }

    /**
     * Convert string date to epoch timestamp
     *
     * @param date string
     * @return timestamp
     */
    public static long getTimestamp(String date) {

        long timestamp = 0;
        // Parsing uses the device time zone, so the result is midnight local time.
        DateFormat date_format = new SimpleDateFormat(DATE_FORMAT_1, Locale.ENGLISH);
        try {
            Date date1 = date_format.parse(date);
            timestamp = date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }


}
