/*
 * IDCardValidate picks the 18- or 15-character path by length, pulls the birth date out as
 * yyyyMMdd, then applies the shared province and date checks. The private helpers only receive
 * text already confirmed to be ASCII digits, so their parseInt calls cannot fail.
 */
package com.landatro.game.chess.utils.indulge.util;

import java.util.Calendar;

/**
 * Checks a mainland resident ID number: 18 characters ending in the ISO 7064 MOD 11-2 check
 * character, or the old 15-digit form with a 19yy birth year.
 */
public class IDCard {
    /**
     * Weight i multiplies digit i of the first 17 digits, and the weighted sum mod 11 indexes
     * CHECK_CHARS: a sum of 167 gives 167 % 11 = 2, so the check character must be X.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean IDCardValidate(String id) {
        if (id == null) {
            return false;
        }
        String birth;
        if (id.length() == 18) {
            if (!isDigits(id.substring(0, 17))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // toUpperCase lets a lowercase x match the X check character.
            if (Character.toUpperCase(id.charAt(17)) != CHECK_CHARS.charAt(sum % 11)) {
                return false;
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!isDigits(id)) {
                return false;
            }
            // The 15-character form stores yyMMdd at the same offset, so prefixing 19 turns it
            // into yyyyMMdd.
            birth = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        return isProvince(Integer.parseInt(id.substring(0, 2))) && isBirthDate(birth);
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    private static boolean isProvince(int code) {
        return (code >= 11 && code <= 15) || (code >= 21 && code <= 23) || (code >= 31 && code <= 37)
                || (code >= 41 && code <= 46) || (code >= 50 && code <= 54) || (code >= 61 && code <= 65)
                || code == 71 || code == 81 || code == 82 || code == 91;
    }

    /**
     * yyyyMMdd must be a real calendar date and not after today.
     */
    private static boolean isBirthDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar date = Calendar.getInstance();
        // clear zeroes the time fields so the date is at midnight, and setting day 1 first makes
        // getActualMaximum measure the right month; day 29 of February 2001 fails because the
        // maximum there is 28.
        date.clear();
        date.set(year, month - 1, 1);
        if (day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        date.set(Calendar.DAY_OF_MONTH, day);
        // A birth date of today passes, since its midnight is not after the current time.
        return !date.after(Calendar.getInstance());
    }
}
