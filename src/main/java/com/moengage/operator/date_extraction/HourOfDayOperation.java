/*
 * Adds nothing to BaseOperation and only passes the time zone to its constructor.
 */
package com.moengage.operator.date_extraction;

import java.util.TimeZone;

public class HourOfDayOperation<T extends Comparable<T>> extends BaseOperation {

    public HourOfDayOperation(TimeZone timeZone) {
        super(timeZone);
    }
}
