package com.moengage.datatype.extractType;

import com.moengage.datatype.MOEDatetime;
import com.moengage.util.DateTimeUtil;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/**
 * Compares dates by month and day only, both encoded into one integer with month first.
 */
public class DayMonthOfYearDataType extends MOEDatetime {

    private static final int DAY_OF_YEAR_MIN = 0;
    private static final int DAY_OF_YEAR_MAX = 365;

    public DayMonthOfYearDataType(Object value,  String valueType, String operator, TimeZone appTimeZone) {
        super(value, valueType, operator, appTimeZone);
    }

    public DayMonthOfYearDataType(Object value,  String valueType, String operator, TimeZone appTimeZone, Boolean isFilterValue) {
        super(value, valueType, operator, appTimeZone, isFilterValue);
    }

    /**
     * Validates the values for this data type.
     *
     * Rules
     * An integer value must be a day of year in range 0 to 365 (inclusive).
     * Otherwise the value must hold a valid month and a valid day of month.
     * The "in" operator is not supported.
     *
     * @param conditionValue - condition values
     * @param operator - filter condition operator
     * @return - true if validation succeeds else, false.
     * */
    public static boolean validate(Object conditionValue, String operator) {
        boolean isValid = true;

        // Checked before the value is read, so any "in" condition fails whatever it holds.
        if("in".equals(operator)) {
            return false;
        }

        try {
            // day of year is a integer
            Integer dayOfYear = ((Integer)conditionValue);

            // A value that is not an Integer throws ClassCastException here and is retried as text
            // below.
            isValid =  (dayOfYear >= DAY_OF_YEAR_MIN && dayOfYear <= DAY_OF_YEAR_MAX);
        } catch (Exception e) {
            try {
                // For example "03-15" gives month 3 and day 15; the separator character is never
                // checked.
                String dayAndMonth = conditionValue.toString();
                // month is in the first two characters, day in the fourth and fifth
                Integer month = Integer.parseInt(dayAndMonth.substring(0,2));
                Integer day = Integer.parseInt(dayAndMonth.substring(3,5));

                isValid = MonthOfYearDataType.validate(month, operator)
                           && DayOfMonthDataType.validate(day, operator);

            } catch (Exception ne) {
                isValid = false;
            }
        }

        return  isValid;
    }

    /**
     * Absolute values are a day of year, counted from 0 for 1 January in a leap year so that 365 is
     * 31 December, or text turned into month-day form; relative values are a day count from now in
     * the app time zone, e.g. 10 days before 20 March gives 310.
     */
    @Override
    public Object getConditionValue() {

        // if the value type is absolute
        if("absolute".equals(valueType)){
            if (value instanceof Integer) {
                LocalDate date = LocalDate.ofYearDay(2000, (Integer) value + 1);
                return formatDayAndMonth(date.getDayOfMonth(), date.getMonthValue());
            }
            String dayAndMonth = value.toString();
            int month = Integer.parseInt(dayAndMonth.substring(0,2));
            int day = Integer.parseInt(dayAndMonth.substring(3,5));
            return formatDayAndMonth(day, month);
        }

        //if value type is relative
        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        ZonedDateTime dateTime = dateTimeUtil.getTimeWithTimeZone(getTimeZone());
        // Any value type other than absolute and relative_past counts forward.
        if("relative_past".equals(valueType)){
            dateTime = dateTime.minusDays((Integer)value);
        }else {
            dateTime = dateTime.plusDays((Integer) value);
        }

        int day= dateTime.getDayOfMonth();
        int month = dateTime.getMonthValue();

        return formatDayAndMonth(day,month);
    }

    @Override
    public Object getFilterValue() {
        // Month and day are read after addTimeZone, not from the raw stored value.
        LocalDateTime dateTime = (LocalDateTime) super.getFilterValue();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);

        int day = dateTimeWithOffset.getDayOfMonth();
        int month = dateTimeWithOffset.getMonthValue();

        return formatDayAndMonth(day,month);
    }

    @Override
    public Object getCurrentDateTimeValue() {

        DateTimeUtil dateTimeUtil = new DateTimeUtil();
        LocalDateTime dateTime = dateTimeUtil.getInstance();
        LocalDateTime dateTimeWithOffset = addTimeZone(dateTime);

        int day = dateTimeWithOffset.getDayOfMonth();
        int month = dateTimeWithOffset.getMonthValue();

        return formatDayAndMonth(day,month);
    }

    /**
     * Month comes first, so 15 March gives "03" + "15", parsed to 315; ordering by month, then
     * day, is kept.
     */
    private Object formatDayAndMonth(int day, int month) {
        DecimalFormat formatter = new DecimalFormat("00");
        String monthStr = formatter.format(month);
        String dayStr = formatter.format(day);

        return Integer.parseInt(monthStr + dayStr);
    }
}
