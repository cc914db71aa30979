package com.moengage.datatype.extractType;

import com.moengage.datatype.MOEDatetime;
import com.moengage.util.DateTimeUtil;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONArray;

public class HourOfDayDataType extends MOEDatetime {

    private static final int HOUR_OF_THE_DAY_MIN = 0;
    private static final int HOUR_OF_THE_DAY_MAX = 23;

    public HourOfDayDataType(Object value, String valueType, String operator, TimeZone appTimeZone) {
        super(value, valueType, operator, appTimeZone);
    }

    public HourOfDayDataType(Object value,  String valueType, String operator, TimeZone appTimeZone, Boolean isFilterValue) {
        super(value, valueType, operator, appTimeZone, isFilterValue);
    }

    /**
     * Validates the values for this data type.
     *
     * Rules : All the values must be in range of 0 to 23(inclusive)
     *
     * @param conditionValue - condition values
     * @param operator - filter condition operator
     * @return - true if validation succeeds else, false.
     * */
    public static boolean validate(Object conditionValue, String operator) {

        // today operator is not supported for this data type
        if("today".equals(operator)) {
            return  false;
        }

        boolean isValid = true;
        // A single value that is not an Integer, or an array element that is not numeric, throws
        // and is reported as invalid.
        try {
            if("in".equals(operator)) {
                JSONArray conditionValues = ((JSONArray)conditionValue);

                // every hour of day must be in range
                for (int i = 0; i < conditionValues.length(); i++) {
                    int hour = conditionValues.getInt(i);

                    // Once one hour is out of range the flag stays false, so [5, 24, 6] is
                    // invalid.
                    isValid = isValid && hour >= HOUR_OF_THE_DAY_MIN && hour <= HOUR_OF_THE_DAY_MAX;
                }
            }else {
                // hour of day is a integer
                Integer hour = ((Integer) conditionValue);

                isValid = hour >= HOUR_OF_THE_DAY_MIN && hour <= HOUR_OF_THE_DAY_MAX;
            }
        } catch (Exception e) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Absolute values, including an "in" array, pass through unchanged; relative values count
     * hours from now in the app time zone and wrap past midnight, e.g. 3 hours after 22:00 gives
     * 1.
     */
    @Override
    public Object getConditionValue() {
        // if the value type is absolute
        if("absolute".equals(valueType)){

            return value;
        }

        //if value type is relative
        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        ZonedDateTime dateTime = dateTimeUtil.getTimeWithTimeZone(getTimeZone());
        // Any value type other than absolute and relative_past counts forward.
        if("relative_past".equals(valueType)){

            dateTime = dateTime.minusHours((Integer)value);
        }else {
            dateTime = dateTime.plusHours((Integer) value);
        }

        return dateTime.getHour();
    }

    @Override
    public Object getFilterValue() {
        // The hour is read after addTimeZone, not from the raw stored value.
        LocalDateTime dateTime = (LocalDateTime) super.getFilterValue();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);

        return dateTimeWithOffset.getHour();
    }

    @Override
    public Object getCurrentDateTimeValue() {

        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        LocalDateTime dateTime = dateTimeUtil.getInstance();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);

        return dateTimeWithOffset.getHour();
    }
}
