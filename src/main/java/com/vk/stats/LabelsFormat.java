/*
 * Formats numbers as count labels: doubles are truncated to long, values above Integer.MAX_VALUE
 * use StringUtils.formatShortCount, and the rest use StringUtils.formatCount.
 */
package com.vk.stats;

import com.vk.core.util.StringUtils;

import java.text.DecimalFormat;
import java.text.FieldPosition;

public final class LabelsFormat extends DecimalFormat {
    @Override
    public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
        // The cast truncates toward zero, so 3.9 is formatted as 3.
        return format((long) number, result, fieldPosition);
    }

    @Override
    public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition) {
        CharSequence output = number > 2147483647L ? StringUtils.formatShortCount(number) : StringUtils.formatCount((int) number);
        // A null buffer is accepted and null is returned.
        if (result != null) {
            result.append(output);
        }
        return result;
    }
}
