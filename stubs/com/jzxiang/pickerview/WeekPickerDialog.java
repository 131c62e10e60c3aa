/*
 * Stand-in for the week picker of the app's copy of the TimePickerDialog library (the class is
 * missing from the tree): the repeat choices, indexed as HistoryAdapter maps the week masks
 * (0 workdays, 1 weekend, 2 every day, 3..9 Monday..Sunday).
 */
package com.jzxiang.pickerview;

import java.util.Arrays;
import java.util.List;

public class WeekPickerDialog {
    public static List<String> list = Arrays.asList(
            "工作日", "周末", "每天", "周一", "周二", "周三", "周四", "周五", "周六", "周日");
}
