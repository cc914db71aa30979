/*
 * Day-of-week condition type built on MOEDatetime. It uses the java.time numbering, 1 for Monday
 * to 7 for Sunday. Condition values may also use 0 for Sunday, which is mapped to 7. A static
 * validator checks the raw values. The other methods produce comparable day numbers from the
 * condition, from the filter value after addTimeZone, and from the current time after addTimeZone.
 */
package com.moengage.datatype.extractType;

import com.moengage.datatype.MOEDatetime;
import com.moengage.util.DateTimeUtil;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONArray;

public class DayOfWeekDataType extends MOEDatetime {

    /**
     * With both 0 and 7 accepted, both mean Sunday after adjustment.
     */
    private static final int DAY_OF_WEEK_MIN = 0;
    private static final int DAY_OF_WEEK_MAX = 7;
    /**
     * DayOfWeek.getValue returns 7 for Sunday, so this is the number that a condition value of 0
     * is turned into.
     */
    private static final int DATETIME_SUNDAY_INDEX = 7;


    public DayOfWeekDataType(Object value, String valueType, String operator, TimeZone appTimeZone) {
        super(value, valueType, operator, appTimeZone);
    }

    public DayOfWeekDataType(Object value,  String valueType, String operator, TimeZone appTimeZone, Boolean isFilterValue) {
        super(value, valueType, operator, appTimeZone, isFilterValue);
    }

    /**
     * "in" needs a JSONArray of integers, and any other operator needs an Integer instance. An
     * empty array passes. A wrong type, a null value or a non-integer item gives false through the
     * catch.
     */
    public static boolean validate(Object conditionValue, String operator) {
        boolean isValid = true;

        try {
            if("in".equals(operator)) {

                JSONArray conditionValues = ((JSONArray)conditionValue);

                // a day of week is a integer value
                for (int i = 0; i < conditionValues.length(); i++) {
                    int dayOfWeek = conditionValues.getInt(i);
                    isValid = isValid && dayOfWeek >= DAY_OF_WEEK_MIN && dayOfWeek <= DAY_OF_WEEK_MAX;
                }
            }else {
                // day of week is a integer
                Integer dayOfWeek = ((Integer)conditionValue);

                isValid = dayOfWeek >= DAY_OF_WEEK_MIN && dayOfWeek <= DAY_OF_WEEK_MAX;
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
            // For "in", a new array is built so the caller's array is not modified. For example,
            // [0, 3] becomes [7, 3].
            if("in".equals(operator)) {
                JSONArray conditionValues = (JSONArray)value;
                JSONArray adjustedConditionValues = new JSONArray();

                for (int i = 0; i < conditionValues.length(); i++) {
                    Integer dayOfWeek = conditionValues.getInt(i);

                    int adjustedDayOfWeek = getAdjustedDayOfWeek(dayOfWeek);
                    adjustedConditionValues.put(i, adjustedDayOfWeek);
                }

                return adjustedConditionValues;
            }

            // A value that is not an Integer throws ClassCastException here, so validate is
            // expected to run first.
            return getAdjustedDayOfWeek((Integer) value);
        }

        //if value type is relative
        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        ZonedDateTime dateTime = dateTimeUtil.getTimeWithTimeZone(getTimeZone());
        // Only relative_past goes back in time, and any other valueType goes forward. A Wednesday
        // plus 5 days is a Monday, so the result is 1.
        if("relative_past".equals(valueType)){

            dateTime = dateTime.minusDays(((Integer)value));
        }else {

            dateTime = dateTime.plusDays((Integer)value);
        }

        // The result is already in the 1 to 7 range, so no adjustment is needed.
        return dateTime.getDayOfWeek().getValue();
    }


    private int getAdjustedDayOfWeek(Integer dayOfWeek) {
        // Only 0 is remapped, and every other value passes through unchanged.
        if(dayOfWeek == 0) {
            return DATETIME_SUNDAY_INDEX;
        }

        return dayOfWeek;
    }

    @Override
    public Object getFilterValue() {
        LocalDateTime dateTime = (LocalDateTime) super.getFilterValue();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);

        // Uses the same 1 to 7 numbering as the adjusted condition values, so the two can be
        // compared directly.
        return dateTimeWithOffset.getDayOfWeek().getValue();
    }

    @Override
    public Object getCurrentDateTimeValue() {
        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        LocalDateTime dateTime = dateTimeUtil.getInstance();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);

        return dateTimeWithOffset.getDayOfWeek().getValue();
    }
}
