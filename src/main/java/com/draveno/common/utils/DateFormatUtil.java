package com.draveno.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class DateFormatUtil {

    /** The current time to the millisecond, fit for a file name, e.g. "20240131_142305123". */
    public static String getCurTimeString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }
}
