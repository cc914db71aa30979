/*
 * Checks one filter condition, and the value it will be tested against, before evaluation.
 * isFiltersValid runs the value check, chosen by the condition's data type, then the check on the
 * condition's own bounds. The first failure becomes an exception, so callers get either true or an
 * exception, and neither stage changes any state.
 */
package com.moengage.evaluator;

import com.moengage.datatype.extractType.DayMonthOfYearDataType;
import com.moengage.datatype.extractType.DayOfMonthDataType;
import com.moengage.datatype.extractType.DayOfWeekDataType;
import com.moengage.datatype.extractType.HourOfDayDataType;
import com.moengage.datatype.extractType.MonthOfYearDataType;
import com.moengage.util.DateFormatUtil;

import org.json.JSONArray;

class ValidateFilter {

    private AttributeFilter attributeFilter;
    /**
     * Null skips every type-specific check in isValidInput.
     */
    private Object filterValue;

    ValidateFilter(AttributeFilter attributeFilter, Object filterValue) {
        this.attributeFilter = attributeFilter;
        this.filterValue = filterValue;
    }

    /**
     * The input check runs first, so when both checks would fail the caller sees
     * InvalidFieldValueException.
     */
    boolean isFiltersValid() throws InvalidFieldValueException, InvalidFilterException {
        if (!isValidInput()) {
            throw new InvalidFieldValueException("Given input is not valid");
        }
        if (!isValidFilter()) {
            throw new InvalidFilterException("Provided condition filters are not valid");
        }

        return true;
    }

    private boolean isValidInput() {

        // Datetime values must parse as a date, a number or a JSONArray, and when an extract type
        // is set the condition bounds must fit it too. Double values must parse as a double, and
        // both array types need a JSONArray; other data types, or a null value, pass.
        if (attributeFilter.getDataType().equals("datetime") && filterValue != null) {
            boolean validInput = true;
            if (!attributeFilter.getExtractType().isEmpty()) {
                validInput = isValidExtractTypeData(attributeFilter);
            }
            return validInput && isValidDate(filterValue);

        } else if (attributeFilter.getDataType().equals("double") && filterValue != null) {
            return isValidDouble(filterValue);

        } else if ((attributeFilter.getDataType().equals("array_double") || attributeFilter.getDataType().equals("array_string")) && filterValue != null) {
            return isValidArray(filterValue);
        }

        return true;
    }

    /**
     * Accepts any text that Double.parseDouble takes, e.g. "12.5", "NaN" or " 3 ".
     */
    private boolean isValidDouble(Object filterValue) {
        try {
            Double.parseDouble(filterValue.toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isValidFilter() {

        // A missing bound makes the condition invalid for every data type, before any date check.
        if(attributeFilter.isValueNull()) {
            return false;
        }

        // Only absolute datetime bounds are parsed here; value1, the optional second bound, is
        // checked only when set.
        if (attributeFilter.getDataType().equals("datetime") && attributeFilter.getValueType().equals("absolute")) {
            boolean validDate = isValidDate(attributeFilter.getValue());
            if (attributeFilter.getValue1() != null) {
                validDate = validDate && isValidDate(attributeFilter.getValue1());
            }
            return validDate;
        }


        return true;
    }

    /**
     * Validates the condition bounds, not the tested value, against the date part named by the
     * extract type, using the same operator for both bounds. An extract type outside the five
     * cases leaves isValid false, so the input check fails.
     */
    private boolean isValidExtractTypeData(AttributeFilter attributeFilter) {
        boolean isValid = false;

        switch (attributeFilter.getExtractType()) {

            case "time_of_the_day":
                isValid = HourOfDayDataType.validate(attributeFilter.getValue(), attributeFilter.getOperator());
                if (attributeFilter.getValue1() != null) {
                    isValid = isValid && HourOfDayDataType.validate(attributeFilter.getValue1(), attributeFilter.getOperator());
                }
                break;

            case "day_of_the_week":
                isValid = DayOfWeekDataType.validate(attributeFilter.getValue(), attributeFilter.getOperator());
                if (attributeFilter.getValue1() != null) {
                    isValid = isValid && DayOfWeekDataType.validate(attributeFilter.getValue1(), attributeFilter.getOperator());
                }
                break;

            case "day_of_the_month":
                isValid = DayOfMonthDataType.validate(attributeFilter.getValue(), attributeFilter.getOperator());
                if (attributeFilter.getValue1() != null) {
                    isValid = isValid && DayOfMonthDataType.validate(attributeFilter.getValue1(), attributeFilter.getOperator());
                }
                break;

            case "month_of_the_year":
                isValid = MonthOfYearDataType.validate(attributeFilter.getValue(), attributeFilter.getOperator());
                if (attributeFilter.getValue1() != null) {
                    isValid = isValid && MonthOfYearDataType.validate(attributeFilter.getValue1(), attributeFilter.getOperator());
                }
                break;

            case "date_month_of_the_year":
                isValid = DayMonthOfYearDataType.validate(attributeFilter.getValue(), attributeFilter.getOperator());
                if (attributeFilter.getValue1() != null) {
                    isValid = isValid && DayMonthOfYearDataType.validate(attributeFilter.getValue1(), attributeFilter.getOperator());
                }
                break;

        }

        return isValid;
    }

    /**
     * Accepts, in this order, text that DateFormatUtil can parse, numeric text such as "1.5", or a
     * JSONArray. A JSONArray reaches the last test because its text, e.g. [1,2], does not parse as
     * a number.
     */
    private boolean isValidDate(Object value) {
        if (DateFormatUtil.parseDate(value.toString(), null) != null) {
            return true;
        }

        try {
            Double.parseDouble(value.toString());
        } catch (NumberFormatException ne) {
            return isValidArray(value);
        }

        return true;
    }

    /**
     * Only an org.json JSONArray counts; a java.util.List fails.
     */
    private boolean isValidArray(Object value) {
        return (value instanceof JSONArray);
    }
}
