package com.selnotia.smartparty.utils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class CheckUtils {

    private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");

    /**
     * True for an 11-digit mainland mobile number starting with 1.
     */
    public static boolean checkCellphone(String cellphone) {
        return cellphone != null && CELLPHONE.matcher(cellphone).matches();
    }
}
