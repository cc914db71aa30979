/*
 * Adds nothing to BaseOperation and only passes the time zone to its constructor.
 */
package com.moengage.operator.date_extraction;

import java.util.TimeZone;

public class DayOfMonthOperation<T extends Comparable<T>> extends BaseOperation {

    public DayOfMonthOperation(TimeZone timeZone) {
        super(timeZone);
    }
}
