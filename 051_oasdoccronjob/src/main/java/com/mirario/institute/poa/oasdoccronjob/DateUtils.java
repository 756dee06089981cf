package com.mirario.institute.poa.oasdoccronjob;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows an edit version (milliseconds since the epoch) as a local date and time.
 */
public class DateUtils {

    public static String toString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
