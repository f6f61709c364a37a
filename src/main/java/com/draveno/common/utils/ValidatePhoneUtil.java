package com.draveno.common.utils;

import java.util.regex.Pattern;

/**
 * Checks phone numbers.
 */
public class ValidatePhoneUtil {
    /** A mainland mobile number: 11 digits, starting with 1 and then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean validateMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
