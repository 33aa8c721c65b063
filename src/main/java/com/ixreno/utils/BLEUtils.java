/*
 * Static helpers for Bluetooth LE byte data: pulling a fixed 22-byte block out of an advertisement
 * record, and converting between bytes, hex text and characters. The methods are independent and
 * keep no state.
 */
package com.ixreno.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class BLEUtils {

    /**
     * Finds the first adjacent pair 0x17, 0xFF and returns the 22 bytes after the 0xFF; null
     * input, a record under 27 bytes, no marker, or under 23 bytes after the marker all give null.
     * Example: a 30-byte record with the marker at indices 4 and 5 gives flag_value 5, 30-1-5 = 24
     * ≥ 23, and record[6..27] is copied.
     */
    public static byte[] getValidRecord(byte[] record) {
        if (record == null) {
            return null;
        }

        int length = record.length;
        boolean flag = false;
        byte[] valid_bytes = new byte[22];
        if (length < 27) {
            return null;
        }
        int flag_value = 0;
        // Starting at 1 keeps i - 1 in range.
        for (int i = 1; i < length - 1; i++) {
            if (((record[i - 1]) & 0xFF) == 0x17 && ((record[i]) & 0xFF) == 0xff) {
                flag = true;
                flag_value = i;
                break;
            }
        }
        if (flag) {
            if ((length - 1 - flag_value) >= 23) {
                for (int i = 0; i < 22; i++) {
                    valid_bytes[i] = record[flag_value + i + 1];
                }
                return valid_bytes;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Gives uppercase pairs joined by colons, for example {0x0A, -1} becomes "0A:FF"; an empty
     * array gives "".
     */
    public static String toHexString(byte[] data) {
        String result = "";
        for (int i = 0; i < data.length; i++) {
            // A negative byte sign-extends, so -1 yields "ffffffff" and only the last two
            // characters are kept.
            String val = Integer.toHexString(data[i]);
            if (val.length() > 2) {
                val = val.substring(val.length() - 2);
            }

            if (!result.equals("")) {
                result += ":";
            }
            if (val.length() == 1) {
                val = "0" + val;
            }

            result += val;
        }
        return result.toUpperCase();
    }

    public static String getBlueCharaterString(byte[] by) {

        String result = "";

        for (int i = 0; i < by.length; i++) {

            String val = Integer.toHexString(by[i]);

            if (val.length() > 2) {
                val = val.substring(val.length() - 2);
            }

            if (val.length() == 1) {
                val = "0" + val;
            }

            result += val;
        }


        // For example {0x12, 0xAB} becomes "000012ab-".
        return "0000" + result.toLowerCase() + "-";
    }

    public static String addZeroHex(String s) {
        if (s.length() < 2) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Ascii码转成String
     */

    public static String asciiToString(String value) {

        StringBuffer sbu = new StringBuffer();

        // Expects decimal codes separated by single spaces, so "72 105" gives "Hi"; a token that
        // is not a number throws NumberFormatException.
        String[] chars = value.split(" ");

        for (int i = 0; i < chars.length; i++) {

            sbu.append((char) Integer.parseInt(chars[i]));

        }

        return sbu.toString();

    }


    public static String hexStringToString(String s) {

        if (s == null || s.equals("")) {

            return null;

        }

        s = s.replace(" ", "");

        // Halving floors, so an odd trailing hex digit is ignored; a pair that fails to parse is
        // logged and leaves a zero byte.
        byte[] baKeyword = new byte[s.length() / 2];

        for (int i = 0; i < baKeyword.length; i++) {

            try {

                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(

                        i * 2, i * 2 + 2), 16));

            } catch (Exception e) {

                ThrowableExtension.printStackTrace(e);

            }

        }

        try {

            s = new String(baKeyword, "UTF-8");

            new String();

        } catch (Exception e1) {

            ThrowableExtension.printStackTrace(e1);

        }

        return s;

    }

}
