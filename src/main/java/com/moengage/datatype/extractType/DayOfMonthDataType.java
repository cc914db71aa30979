/*
 * Day-of-month condition type built on MOEDatetime. A static validator checks raw condition values
 * before use. The remaining methods each turn one source into a day number so they can be
 * compared: the condition value, either absolute or relative to now in the app time zone; the
 * filter value, after addTimeZone; and the current time, after addTimeZone.
 */
package com.moengage.datatype.extractType;

import com.moengage.datatype.MOEDatetime;
import com.moengage.util.DateTimeUtil;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONArray;

public class DayOfMonthDataType extends MOEDatetime {

    /**
     * The range 0 to 31 is inclusive at both ends.
     */
    private static final int DAY_OF_MONTH_MIN = 0;
    private static final int DAY_OF_MONTH_MAX = 31;


    public DayOfMonthDataType(Object value, String valueType, String operator, TimeZone appTimeZone) {
        super(value, valueType, operator, appTimeZone);
    }

    public DayOfMonthDataType(Object value,  String valueType, String operator, TimeZone appTimeZone, Boolean isFilterValue) {
        super(value, valueType, operator, appTimeZone, isFilterValue);
    }

    /**
     * Any cast failure, non-integer array item or null value makes the result false instead of an
     * exception.
     */
    public static boolean validate(Object conditionValue, String operator) {
        boolean isValid = true;
        try {
            if("in".equals(operator)) {
                // With "in", the value must be a JSONArray, and an empty array passes. A single
                // failing item keeps isValid false through the && chain.
                JSONArray conditionValues = ((JSONArray)conditionValue);

                // every day of month must be in range
                for (int i = 0; i < conditionValues.length(); i++) {
                    int dayOfMonth = conditionValues.getInt(i);

                    isValid = isValid && dayOfMonth >= DAY_OF_MONTH_MIN && dayOfMonth <= DAY_OF_MONTH_MAX;
                }
            }else {
                // day of month is a integer
                Integer dayOfMonth = ((Integer)conditionValue);

                isValid = dayOfMonth >= DAY_OF_MONTH_MIN && dayOfMonth <= DAY_OF_MONTH_MAX;
            }
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public Object getConditionValue() {
        // if the value type is absolute
        if("absolute".equals(valueType)){

            // An absolute value is returned unchanged, as a single day or the raw array for "in".
            return value;
        }

        //if value type is relative
        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        ZonedDateTime dateTime = dateTimeUtil.getTimeWithTimeZone(getTimeZone());
        // Any valueType other than absolute and relative_past shifts forward. Five days before 3
        // March in a non-leap year is 26 February, giving 26.
        if("relative_past".equals(valueType)){

            dateTime = dateTime.minusDays((Integer)value);
        }else {
            dateTime = dateTime.plusDays((Integer) value);
        }

        return dateTime.getDayOfMonth();
    }

    @Override
    public Object getFilterValue() {
        // The cast assumes the superclass returns a LocalDateTime, and a different type throws
        // ClassCastException.
        LocalDateTime dateTime = (LocalDateTime) super.getFilterValue();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);

        return dateTimeWithOffset.getDayOfMonth();
    }


    @Override
    public Object getCurrentDateTimeValue() {

        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        LocalDateTime dateTime = dateTimeUtil.getInstance();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);

        return dateTimeWithOffset.getDayOfMonth();
    }
}
