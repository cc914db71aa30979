/*
 * Turns datetime values into their month number so that month-of-year conditions can be compared
 * as integers. The static validate checks a raw condition value before use. The instance methods
 * use the MOEDatetime state (value, valueType, time zone) to reduce three things to a month
 * through getMonthValue: the condition, the filter's stored datetime and the current time.
 */
package com.moengage.datatype.extractType;

import com.moengage.datatype.MOEDatetime;
import com.moengage.enum_models.ValueType;
import com.moengage.util.DateTimeUtil;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONArray;

public class MonthOfYearDataType extends MOEDatetime {

    private static final int MONTH_OF_YEAR_MIN = 0;
    private static final int MONTH_OF_YEAR_MAX = 12;

    public MonthOfYearDataType(Object value, String valueType, String operator, TimeZone appTimeZone) {
        super(value, valueType, operator, appTimeZone);
    }

    public MonthOfYearDataType(Object value, String valueType, String operator, TimeZone appTimeZone, Boolean isFilterValue) {
        super(value, valueType, operator, appTimeZone, isFilterValue);
    }

    /**
     * For the "in" operator the value must be a JSONArray whose elements each read as an int from
     * MONTH_OF_YEAR_MIN to MONTH_OF_YEAR_MAX inclusive, so [3, 13] fails on 13 and an empty array
     * passes. Any other operator needs an Integer in that range. A wrong type throws a cast
     * exception, which is caught and reported as invalid.
     */
    public static boolean validate(Object conditionValue, String operator) {
        boolean isValid = true;
        try {
            if ("in".equals(operator)) {
                JSONArray conditionValues = (JSONArray) conditionValue;
                for (int i = 0; i < conditionValues.length(); i++) {
                    int monthOfYear = conditionValues.getInt(i);
                    isValid = isValid && monthOfYear >= MONTH_OF_YEAR_MIN && monthOfYear <= MONTH_OF_YEAR_MAX;
                }
            } else {
                Integer monthOfYear = (Integer) conditionValue;
                isValid = monthOfYear >= MONTH_OF_YEAR_MIN && monthOfYear <= MONTH_OF_YEAR_MAX;
            }
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public Object getConditionValue() {
        // An absolute value is already a month number and is returned unchanged. Otherwise the
        // value is an offset in months from now in the app time zone, so relative_past 2 taken in
        // March gives 1; any value type other than relative_past is added as a future offset.
        if (ValueType.ABSOLUTE.equals(valueType)) {
            return value;
        }
        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        ZonedDateTime dateTime = dateTimeUtil.getTimeWithTimeZone(getTimeZone());
        if (ValueType.PAST.equals(valueType)) {
            dateTime = dateTime.minusMonths((Integer) value);
        } else
            dateTime = dateTime.plusMonths((Integer) value);
        return dateTime.getMonthValue();
    }

    @Override
    public Object getFilterValue() {
        // The parent returns the stored datetime as a LocalDateTime, and it goes through
        // addTimeZone before the month is read, the same step getCurrentDateTimeValue applies to
        // the current time.
        LocalDateTime dateTime = (LocalDateTime) super.getFilterValue();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);
        return dateTimeWithOffset.getMonthValue();
    }

    @Override
    public Object getCurrentDateTimeValue() {
        // The current time takes the same addTimeZone step as getFilterValue, so both months are
        // read the same way.
        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        LocalDateTime dateTime = dateTimeUtil.getInstance();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);
        return dateTimeWithOffset.getMonthValue();
    }
}
