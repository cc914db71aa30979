package com.moengage.datatype;

import com.moengage.enum_models.Operator;
import com.moengage.enum_models.ValueType;
import com.moengage.evaluator.InvalidFieldValueException;
import com.moengage.util.DateFormatUtil;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

/**
 * A datetime value, resolved when it is read to an instant given as a Double of epoch
 * milliseconds.
 */
public class MOEDatetime implements Comparable<MOEDatetime>, MOEDataType<Double> {

    public Object value;
    public String valueType;
    protected String operator;
    private TimeZone appTimeZone;
    // True for the user's attribute value, false for a condition value.
    private boolean isFilterValue;
    private boolean endOfDay;

    public MOEDatetime(Object value, String valueType, String operator, TimeZone appTimeZone) {
        this(value, valueType, operator, appTimeZone, false);
    }

    public MOEDatetime(Object value, String valueType, String operator, TimeZone appTimeZone, Boolean isFilterValue) {
        this.value = value;
        this.valueType = valueType;
        this.operator = operator;
        this.appTimeZone = appTimeZone;
        this.isFilterValue = isFilterValue;
    }

    /**
     * When set, the value resolves to the last millisecond of its day in the app time zone.
     */
    public void setEndOfDay(boolean endOfDay) {
        this.endOfDay = endOfDay;
    }

    /**
     * The app time zone, the JVM's default zone when none was given.
     */
    public TimeZone getTimeZone() {
        return (appTimeZone == null) ? TimeZone.getDefault() : appTimeZone;
    }

    /**
     * Takes a wall-clock time in the JVM's default zone and gives the same instant's wall-clock
     * time in the app time zone.
     */
    public LocalDateTime addTimeZone(LocalDateTime dateTime) {
        return dateTime.atZone(ZoneId.systemDefault()).withZoneSameInstant(getTimeZone().toZoneId()).toLocalDateTime();
    }

    /**
     * The value's instant as a wall-clock time in the JVM's default zone.
     */
    public Object getFilterValue() {
        return LocalDateTime.ofInstant(getInstant(), ZoneId.systemDefault());
    }

    public Object getConditionValue() {
        return getFilterValue();
    }

    public Object getCurrentDateTimeValue() {
        return LocalDateTime.now();
    }

    @Override
    public int compareTo(MOEDatetime dataTypeObj) {
        return this.cast().compareTo(dataTypeObj.cast());
    }

    @Override
    public Double getValue() {
        return cast();
    }

    @Override
    public Double cast() {
        if (value == null) return null;

        return (double) getInstant().toEpochMilli();
    }

    /**
     * A relative condition, or one for "today", is a whole number of days before or after today in
     * the app time zone, and resolves to the start of that day. Any other value is a date text or
     * epoch milliseconds; a text without offset is read in UTC for the user's value and in the app
     * time zone for a condition.
     */
    private Instant getInstant() {
        ZoneId zone = getTimeZone().toZoneId();
        ZonedDateTime dateTime;
        try {
            if (!isFilterValue && (ValueType.PAST.equals(valueType) || ValueType.FUTURE.equals(valueType)
                    || Operator.TODAY.equals(operator))) {
                long days = Long.parseLong(value.toString());
                LocalDate today = LocalDate.now(zone);
                LocalDate day = ValueType.PAST.equals(valueType) ? today.minusDays(days) : today.plusDays(days);
                dateTime = day.atStartOfDay(zone);
            } else {
                Date date = DateFormatUtil.parseDate(value.toString(), isFilterValue ? null : getTimeZone());
                Instant instant = (date != null) ? date.toInstant()
                        : Instant.ofEpochMilli((long) Double.parseDouble(value.toString()));
                dateTime = instant.atZone(zone);
            }
        } catch (NumberFormatException e) {
            throw new InvalidFieldValueException("Not a datetime value: " + value);
        }

        if (endOfDay) {
            dateTime = dateTime.toLocalDate().plusDays(1).atStartOfDay(zone).minusNanos(1000000);
        }
        return dateTime.toInstant();
    }
}
