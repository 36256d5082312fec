/*
 * Checks whether a numeric string starts with a prefix that falls inside one of several integer
 * ranges, where the rule string lists ranges such as "100-199|250". parseRange turns the rule into
 * RangeBean min/max pairs, and matchesRule tries every prefix of the input against each pair in
 * turn.
 */
package com.aldenex.remote.multivv.activity.payment;

import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.bean.payment.RangeBean;

import java.util.ArrayList;
import java.util.List;

public class RangeMatcher {

    /**
     * Each '|'-separated part is either "min-max" or a single number used as both ends; a part
     * that fails to parse ends the loop, keeping only the ranges read before it.
     */
    private static List<RangeBean> parseRange(String rangeString) {
        List<RangeBean> rangeList = new ArrayList<>();
        try {
            String[] ranges = rangeString.split("\\|");

            for (String range : ranges) {
                if (range.trim().contains("-")) {
                    String[] minMax = range.trim().split("-");
                    rangeList.add(new RangeBean(Integer.parseInt(minMax[0]), Integer.parseInt(minMax[1])));
                } else {
                    rangeList.add(new RangeBean(Integer.parseInt(range.trim()), Integer.parseInt(range.trim())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rangeList;
    }

    public static boolean matchesRule(String input, String rangeString) {
        Logger.logError("ray_ray rule = " + rangeString);

        try {
            List<RangeBean> rangeList = parseRange(rangeString);

            Logger.logError("ray_ray rangeList =" + rangeList);

            for (RangeBean range : rangeList) {
                int length = 0;
                // Prefixes grow one character at a time, e.g. input "4123" against range 41-41
                // fails on "4" and matches on "41"; prefixes of 8 or more characters are skipped,
                // so parseInt only sees at most 7 digits.
                while (length < input.length()) {
                    length++;
                    String currInput = input.substring(0, length);
                    if (currInput.length() < 8) {
                        int inputInt = Integer.parseInt(currInput);
                        Logger.logError("ray_ray inputInt = " + range.min + " <= " + inputInt + " <= " + range.max);
                        if (range.min <= inputInt && inputInt <= range.max) {
                            Logger.logError("ray_ray matched success inputInt = " + inputInt + " range = " + range.toString());
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric prefix makes parseInt throw, which ends the whole check with false
            // without trying the remaining ranges.
            Logger.logError("ray_ray Exception = " + e.getMessage());
        }

        return false;
    }
}
