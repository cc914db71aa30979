/*
 * Evaluates datetime conditions by reducing each one to a numeric comparison inherited from
 * DoubleOperation. inTheLast, inTheNext and on build a second bound as a MOEDatetime from a
 * second-precision text timestamp in the app time zone. They then call between, whose lower bound
 * is inclusive and whose upper bound is exclusive.
 */
package com.moengage.operator;

import com.moengage.datatype.MOEDataType;
import com.moengage.datatype.MOEDatetime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DatetimeOperation<T extends Comparable<T> & MOEDataType<Double>> extends DoubleOperation {

    /**
     * May be null; the formatter and the calendar then both use the JVM default zone.
     */
    private TimeZone appTimeZone;

    public DatetimeOperation(TimeZone appTimeZone) {
        this.appTimeZone = appTimeZone;
    }

    /**
     * Matches from the condition time up to, but not including, the current moment.
     */
    public boolean inTheLast(T filterObject, T conditionObject) {
        Object timeValue = getISOStringFromDate(new Date());
        MOEDatetime upperLimitObject = new MOEDatetime(timeValue, "absolute", "inTheLast", appTimeZone);
        return between(filterObject, conditionObject, (T) upperLimitObject);
    }

    /**
     * Matches from now, inclusive, up to the condition time, exclusive.
     */
    public boolean inTheNext(T filterObject, T conditionObject) {
        Object timeValue = getISOStringFromDate(new Date());
        MOEDatetime lowerLimitObject = new MOEDatetime(timeValue, "absolute", "inTheNext", appTimeZone);
        return between(filterObject, (T) lowerLimitObject, conditionObject);
    }

    /**
     * Matches from the condition time up to one calendar day later, so a condition at local
     * midnight covers that whole day.
     */
    public boolean on(T filterObject, T conditionObject) {
        Object timeValue = getTimeObjectForOn(conditionObject);
        MOEDatetime upperLimitObject = new MOEDatetime(timeValue, "absolute", "on", appTimeZone);
        return between(filterObject, conditionObject, (T) upperLimitObject);
    }

    public boolean after(T filterObject, T conditionObject) {
        return greaterThan(filterObject, conditionObject);
    }

    public boolean before(T filterObject, T conditionObject) {
        return lessThan(filterObject, conditionObject);
    }

    /**
     * Assumes getValue() is a Double of epoch milliseconds, and adds one calendar day in the app
     * time zone, so a value of 0 gives 1970-01-02T00:00:00 in UTC, and a day that changes to or from
     * daylight saving time ends at the next midnight.
     */
    private Object getTimeObjectForOn(T dataTypeObj) {

        Double timeInMillis = dataTypeObj.getValue();
        Calendar endOfDay = Calendar.getInstance(appTimeZone == null ? TimeZone.getDefault() : appTimeZone);
        endOfDay.setTimeInMillis(timeInMillis.longValue());
        endOfDay.add(Calendar.DATE, 1);
        return getISOStringFromDate(endOfDay.getTime());
    }

    /**
     * The pattern keeps no milliseconds and no zone offset, so the current time is cut to the
     * whole second.
     */
    private Object getISOStringFromDate(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        if (appTimeZone != null) {
            dateFormat.setTimeZone(appTimeZone);
        }

        return dateFormat.format(date);
    }
}
