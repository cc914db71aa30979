/*
 * Decides whether one attribute value satisfies a single filter condition held in an
 * AttributeFilter. evaluate picks a private apply method from the condition's data type. That
 * method wraps the value under test and the condition's value (plus value1 where a second bound is
 * needed) in typed wrappers, then calls the operation chosen by the operator string. The app time
 * zone given at construction goes to every datetime wrapper and operation. An unknown data type,
 * operator or extract type leaves the unnegated result false, and the negate flag is applied last
 * in evaluate.
 */
package com.moengage.evaluator;

import com.moengage.datatype.MOEBool;
import com.moengage.datatype.MOEDatetime;
import com.moengage.datatype.MOEDouble;
import com.moengage.datatype.MOEDoubleArray;
import com.moengage.datatype.MOEString;
import com.moengage.datatype.MOEStringArray;
import com.moengage.datatype.extractType.DayMonthOfYearDataType;
import com.moengage.datatype.extractType.DayOfMonthDataType;
import com.moengage.datatype.extractType.DayOfWeekDataType;
import com.moengage.datatype.extractType.HourOfDayDataType;
import com.moengage.datatype.extractType.MonthOfYearDataType;
import com.moengage.operator.BooleanOperation;
import com.moengage.operator.DatetimeOperation;
import com.moengage.operator.DoubleArrayOperation;
import com.moengage.operator.DoubleOperation;
import com.moengage.operator.StringArrayOperation;
import com.moengage.operator.StringOperation;
import com.moengage.operator.date_extraction.DayMonthOfYearOperation;
import com.moengage.operator.date_extraction.DayOfMonthOperation;
import com.moengage.operator.date_extraction.DayOfWeekOperation;
import com.moengage.operator.date_extraction.HourOfDayOperation;
import com.moengage.operator.date_extraction.MonthOfYearOperation;

import java.util.TimeZone;

import org.json.JSONArray;

/**
 * Evaluates filter condition. example::
 * {
 *    "attribute_path": "custom_attrs::cohort5",
 *    "category": "general",
 *    "field": "cohort_5",
 *    "params": "",
 *    "data_type": "string",
 *    "value_type":"",
 *    "value": "moe1",
 *    "operator": "contains",
 *    "engagement_data": {},
 *    "extract_type": "",
 *    "array_filter_type": "",
 *    "negate": true
 * }
 */

class FilterConditionEvaluator {
    /**
     * The parsed condition. Every apply method reads its data type, operator, value, value1, case
     * sensitivity and negate flag from here, and nothing in this class changes it.
     */
    private AttributeFilter attributeFilter;
    /**
     * Passed to every datetime and date-extraction wrapper and operation, so both sides of a date
     * comparison are interpreted in the same zone.
     */
    private TimeZone appTimeZone;

    FilterConditionEvaluator(AttributeFilter attributeFilter, TimeZone appTimeZone) {
        this.attributeFilter = attributeFilter;
        this.appTimeZone = appTimeZone;
    }

    /**
     * Evaluate the equation based on the operator and datatype
     *
     * @param filterValue any object
     * @return Boolean
     */
    boolean evaluate(Object filterValue) {
        // Starts false so that a null filterValue, or a data type with no case below, yields false
        // before negation; with negate set, a null value therefore evaluates to true.
        boolean isFilterSatisfied = false;
        if(null != filterValue) {
            // The data type string must be non-null, because switching on a null String throws
            // NullPointerException.
            switch (attributeFilter.getDataType()) {
                case "string":
                    isFilterSatisfied = applyStringOperation(filterValue);
                    break;
                case "bool":
                    isFilterSatisfied = applyBoolOperation(filterValue);
                    break;
                case "double":
                    isFilterSatisfied = applyDoubleOperation(filterValue);
                    break;
                case "datetime":
                    // A non-empty extract type compares one component of the date through the
                    // extraction path; an empty one compares the whole datetime.
                    if (!attributeFilter.getExtractType().isEmpty()) {
                        isFilterSatisfied = applyDateExtractionDatetimeOperation(filterValue);
                    } else {
                        isFilterSatisfied = applyDatetimeOperation(filterValue);
                    }
                    break;
                case "array_string":
                    isFilterSatisfied = applyArrayStringOperation(filterValue);
                    break;
                case "array_double":
                    isFilterSatisfied = applyArrayDoubleOperation(filterValue);
                    break;
                // array_datetime and array_bool have no array-specific handling: the value is
                // handed unchanged to the scalar datetime and boolean paths.
                case "array_datetime":
                    isFilterSatisfied = applyDatetimeOperation(filterValue);
                    break;
                case "array_bool":
                    isFilterSatisfied = applyBoolOperation(filterValue);
                    break;
            }
        }

        // Negation is applied once, after dispatch, so it also inverts the default false. For
        // example, negate true with a null filterValue returns true.
        return (attributeFilter.getNegate()) ? !isFilterSatisfied : isFilterSatisfied;
    }


    /**
     * Method to Evaluate string type of data
     * @param filterValue Filterable value
     * @return  Boolean
     */
    private boolean applyStringOperation(Object filterValue){
        boolean isFilterSatisfied = false;
        // The same case-sensitivity flag goes into every MOEString, so both sides of each
        // comparison follow one rule.
        boolean caseSensitive = attributeFilter.getCaseSensitive();
        Object valueObj = attributeFilter.getValue();
        String operator = attributeFilter.getOperator();

        MOEString filterObject = new MOEString(filterValue,caseSensitive);
        // Built even for the list operators, which ignore it and wrap each array element instead.
        MOEString conditionObject = new MOEString(valueObj,caseSensitive);
        StringOperation operation = new StringOperation();

        switch (operator) {
            case "is":
                isFilterSatisfied = operation.equals(filterObject,conditionObject);
                break;
            case "contains":
                isFilterSatisfied = operation.contains(filterObject,conditionObject);
                break;
            case "containsInTheFollowing":
                // List operators need the condition value to be a JSONArray; any other value
                // returns false at once, and evaluate may still negate it.
                if (!(valueObj instanceof JSONArray)) {
                    return false;
                }
                JSONArray valueListContains = (JSONArray) valueObj;
                // Any-match loop that stops at the first hit; an empty array leaves the result
                // false. For value ["ab","cd"] and filter "xcdx", "ab" fails, "cd" matches, and
                // the loop breaks.
                for (int i = 0; i < valueListContains.length(); i++) {
                    MOEString stringObj2 = new MOEString(valueListContains.get(i),caseSensitive);
                    isFilterSatisfied = operation.contains(filterObject,stringObj2);
                    if(isFilterSatisfied)
                        break;
                }
                break;
            case "startsWith":
                isFilterSatisfied = operation.startsWith(filterObject,conditionObject);
                break;
            case "startsWithInTheFollowing":
                if (!(valueObj instanceof JSONArray)) {
                    return false;
                }
                JSONArray valueListStartsWith = (JSONArray) valueObj;
                // Same any-match loop as containsInTheFollowing, testing the prefix against each
                // element.
                for (int i = 0; i < valueListStartsWith.length(); i++) {
                    MOEString stringObj2 = new MOEString(valueListStartsWith.get(i),caseSensitive);
                    isFilterSatisfied = operation.startsWith(filterObject,stringObj2);
                    if(isFilterSatisfied)
                        break;
                }
                break;
            case "endsWith":
                isFilterSatisfied = operation.endsWith(filterObject,conditionObject);
                break;
            case "endsWithInTheFollowing":
                if (!(valueObj instanceof JSONArray)) {
                    return false;
                }
                JSONArray valueListEndsWith = (JSONArray) valueObj;
                // Same any-match loop, testing the suffix against each element.
                for (int i = 0; i < valueListEndsWith.length(); i++) {
                    MOEString stringObj2 = new MOEString(valueListEndsWith.get(i),caseSensitive);
                    isFilterSatisfied = operation.endsWith(filterObject,stringObj2);
                    if(isFilterSatisfied)
                        break;
                }
                break;
            case "exists":
                // exists and empty look only at the filter-side value; the condition value is not
                // used.
                isFilterSatisfied = operation.exists(filterObject);
                break;
            // "in" is equality against any array element, stopping at the first equal one; a
            // non-array value returns false.
            case "in":
                if (!(valueObj instanceof JSONArray)) {
                    return false;
                }
                JSONArray valueList = (JSONArray) valueObj;
                for (int i = 0; i < valueList.length(); i++) {
                    MOEString stringObj2 = new MOEString(valueList.get(i),caseSensitive);
                    isFilterSatisfied = operation.equals(filterObject,stringObj2);
                    if(isFilterSatisfied)
                        break;
                }
                break;
            case "empty":
                isFilterSatisfied = operation.empty(filterObject);
                break;
        }

        return isFilterSatisfied;
    }


    /**
     * Method to Evaluate Boolean type of data
     * @param filterValue Filterable value
     * @return Boolean
     */
    private boolean applyBoolOperation(Object filterValue) {
        boolean isFilterSatisfied = false;
        Object valueObject = attributeFilter.getValue();
        String operator = attributeFilter.getOperator();

        // Both sides are wrapped the same way, with no case or type options.
        MOEBool filterObject = new MOEBool(filterValue);
        MOEBool conditionObject = new MOEBool(valueObject);
        BooleanOperation operation = new BooleanOperation();

        // Only "is" and "exists" are handled; any other operator leaves the result false.
        switch(operator){
            case "is":
                isFilterSatisfied = operation.equals(filterObject,conditionObject);
                break;
            case "exists":
                isFilterSatisfied = operation.exists(filterObject);
                break;
        }

        return isFilterSatisfied;
    }


    /**
     * Method to Evaluate Double type of data
     * @param filterValue Filterable value
     * @return Boolean
     */
    private boolean applyDoubleOperation(Object filterValue) {
        boolean isFilterSatisfied = false;
        Object valueObj = attributeFilter.getValue();
        Object valueObj1 = attributeFilter.getValue1();
        String operator = attributeFilter.getOperator();
        DoubleOperation operation = new DoubleOperation();

        MOEDouble filterObject = new MOEDouble(filterValue);
        MOEDouble conditionObject = new MOEDouble(valueObj);
        // Built from value1 on every call, but only "between" reads it.
        MOEDouble upperLimitObject = new MOEDouble(valueObj1);

        switch (operator) {
            case "is":
                isFilterSatisfied = operation.equals(filterObject,conditionObject);
                break;
            case "lessThan":
                isFilterSatisfied = operation.lessThan(filterObject,conditionObject);
                break;
            case "greaterThan":
                isFilterSatisfied = operation.greaterThan(filterObject,conditionObject);
                break;
            case "between":
                // Arguments are the value under test, then the lower bound from value, then the
                // upper bound from value1.
                isFilterSatisfied = operation.between(filterObject,conditionObject,upperLimitObject);
                break;
            case "exists":
                isFilterSatisfied = operation.exists(filterObject);
                break;
            case "in":
                // As in the string path, "in" requires a JSONArray and returns true on the first
                // element equal to the filter value.
                if (!(valueObj instanceof JSONArray)) {
                    return false;
                }
                JSONArray valueList = (JSONArray) valueObj;
                for (int i = 0; i < valueList.length(); i++) {
                    MOEDouble doubleObj3 = new MOEDouble(valueList.get(i));
                    isFilterSatisfied = operation.equals(filterObject,doubleObj3);
                    if( isFilterSatisfied ) {
                        break;
                    }
                }
                break;
        }

        return isFilterSatisfied;
    }


    /**
     * Method to Evaluate datetime type of data
     * @param filterValue filterable value
     * @return boolean
     */
    private boolean applyDatetimeOperation(Object filterValue){
        boolean isFilterSatisfied = false;
        String valueType = attributeFilter.getValueType();
        Object valueObj = attributeFilter.getValue();
        Object valueObj1 = attributeFilter.getValue1();
        String operator = attributeFilter.getOperator();

        DatetimeOperation operation = new DatetimeOperation(appTimeZone);

        // Only the filter-side object gets the extra true argument; both condition objects are
        // built without it.
        MOEDatetime filterObject = new MOEDatetime(filterValue,valueType,operator,appTimeZone,true);
        MOEDatetime conditionObject = new MOEDatetime(valueObj,valueType,operator,appTimeZone);
        MOEDatetime upperLimitObject = new MOEDatetime(valueObj1,valueType,operator,appTimeZone);

        switch (operator) {
            case "before":
                // For "before", the condition is marked end of day before comparing; "after"
                // leaves it unmarked.
                conditionObject.setEndOfDay(true);
                isFilterSatisfied = operation.before(filterObject,conditionObject);
                break;
            case "after":
                isFilterSatisfied = operation.after(filterObject,conditionObject);
                break;
            case "between":
                // valueType must be non-null here. For relative_past the bounds swap: value1 is
                // passed as the lower bound and value as the upper bound, and value is the one
                // marked end of day. For relative_future, value1 stays the upper bound and is
                // marked end of day. Any other value type compares value to value1 without either
                // mark.
                if(valueType.equals("relative_past")){
                    conditionObject.setEndOfDay(true);
                    isFilterSatisfied = operation.between(filterObject,upperLimitObject,conditionObject);
                }else{
                    if(valueType.equals("relative_future")){
                        upperLimitObject.setEndOfDay(true);
                    }
                    isFilterSatisfied = operation.between(filterObject,conditionObject,upperLimitObject);
                }
                break;
            case "inTheLast":
                isFilterSatisfied = operation.inTheLast(filterObject,conditionObject);
                break;
            case "inTheNext":
                // "inTheNext" marks its condition as end of day; "inTheLast" does not.
                conditionObject.setEndOfDay(true);
                isFilterSatisfied = operation.inTheNext(filterObject,conditionObject);
                break;
            case "on":
                isFilterSatisfied = operation.on(filterObject,conditionObject);
                break;
            // "today" uses the same on comparison as "on", with the condition built from value in
            // the same way.
            case "today":
                isFilterSatisfied = operation.on(filterObject,conditionObject);
                break;
            case "exists":
                isFilterSatisfied = operation.exists(filterObject);
                break;
        }

        return isFilterSatisfied;
    }


    /**
     * Method to Evaluate Date Extraction Operation on datetime type of data
     * @param filterValue filterable value
     * @return boolean
     */
    private boolean applyDateExtractionDatetimeOperation(Object filterValue){
        boolean isFilterSatisfied = false;
        String extractType = attributeFilter.getExtractType();
        String valueType = attributeFilter.getValueType();
        Object valueObj = attributeFilter.getValue();
        Object valueObj1 = attributeFilter.getValue1();
        String operator = attributeFilter.getOperator();

        // Each extract type builds its own operation plus three wrappers for the filter value,
        // value and value1, then lets that operation's apply choose behaviour from the operator.
        // An unlisted extract type leaves the result false.
        switch (extractType) {
            case "time_of_the_day":
                HourOfDayOperation hourOfDayOperation = new HourOfDayOperation(appTimeZone);
                // As in the datetime path, only the filter-side wrapper gets the extra true
                // argument.
                HourOfDayDataType filterObjectHourOfDay = new HourOfDayDataType(filterValue,valueType,operator,appTimeZone,true);
                HourOfDayDataType conditionObjectHourOfDay = new HourOfDayDataType(valueObj,valueType,operator,appTimeZone);
                HourOfDayDataType conditionObjectHourOfDay2 = new HourOfDayDataType(valueObj1,valueType,operator,appTimeZone);
                isFilterSatisfied = hourOfDayOperation.apply(operator,filterObjectHourOfDay,conditionObjectHourOfDay,conditionObjectHourOfDay2);
                break;
            case "day_of_the_week":
                DayOfWeekOperation dayOfWeekOperation = new DayOfWeekOperation(appTimeZone);
                DayOfWeekDataType filterObjectDayOfWeek = new DayOfWeekDataType(filterValue,valueType,operator,appTimeZone,true);
                DayOfWeekDataType conditionObjectDayOfWeek = new DayOfWeekDataType(valueObj,valueType,operator,appTimeZone);
                DayOfWeekDataType conditionObjectDayOfWeek2 = new DayOfWeekDataType(valueObj1,valueType,operator,appTimeZone);
                isFilterSatisfied = dayOfWeekOperation.apply(operator,filterObjectDayOfWeek,conditionObjectDayOfWeek,conditionObjectDayOfWeek2);
                break;
            case "day_of_the_month":
                DayOfMonthOperation dayOfMonthOperation = new DayOfMonthOperation(appTimeZone);
                DayOfMonthDataType filterObjectDayOfMonth = new DayOfMonthDataType(filterValue,valueType,operator,appTimeZone,true);
                DayOfMonthDataType conditionObjectDayOfMonth = new DayOfMonthDataType(valueObj,valueType,operator,appTimeZone);
                DayOfMonthDataType conditionObjectDayOfMonth2 = new DayOfMonthDataType(valueObj1,valueType,operator,appTimeZone);
                isFilterSatisfied = dayOfMonthOperation.apply(operator,filterObjectDayOfMonth,conditionObjectDayOfMonth,conditionObjectDayOfMonth2);
                break;
            case "month_of_the_year":
                MonthOfYearOperation monthOfYearOperation = new MonthOfYearOperation(appTimeZone);
                MonthOfYearDataType filterObjectMonthOfYear = new MonthOfYearDataType(filterValue,valueType,operator,appTimeZone,true);
                MonthOfYearDataType conditionObjectMonthOfYear = new MonthOfYearDataType(valueObj,valueType,operator,appTimeZone);
                MonthOfYearDataType conditionObjectMonthOfYear2 = new MonthOfYearDataType(valueObj1,valueType,operator,appTimeZone);
                isFilterSatisfied = monthOfYearOperation.apply(operator,filterObjectMonthOfYear,conditionObjectMonthOfYear,conditionObjectMonthOfYear2);
                break;
            case "date_month_of_the_year":
                DayMonthOfYearOperation dayMonthOfYearOperation = new DayMonthOfYearOperation(appTimeZone);
                DayMonthOfYearDataType filterObjectDayMonthOfYear = new DayMonthOfYearDataType(filterValue,valueType,operator,appTimeZone,true);
                DayMonthOfYearDataType conditionObjectDayMonthOfYear = new DayMonthOfYearDataType(valueObj,valueType,operator,appTimeZone);
                DayMonthOfYearDataType conditionObjectDayMonthOfYear2 = new DayMonthOfYearDataType(valueObj1,valueType,operator,appTimeZone);
                isFilterSatisfied = dayMonthOfYearOperation.apply(operator,filterObjectDayMonthOfYear,conditionObjectDayMonthOfYear,conditionObjectDayMonthOfYear2);
                break;
        }

        return isFilterSatisfied;
    }


    /**
     * Method to Evaluate array string type of data
     * @param filterValue filterable value
     * @return boolean
     */
    private boolean applyArrayStringOperation(Object filterValue){
        boolean isFilterSatisfied = false;
        boolean caseSensitive = attributeFilter.getCaseSensitive();
        Object valueObj = attributeFilter.getValue();
        String operator = attributeFilter.getOperator();
        String arrFilterType = attributeFilter.getArrayFilterType();

        // Both the condition and the filter value are wrapped as string arrays with the same
        // case-sensitivity flag.
        MOEStringArray conditionObject = new MOEStringArray(valueObj,caseSensitive);
        MOEStringArray filterObject = new MOEStringArray(filterValue,caseSensitive);

        Boolean negate = attributeFilter.getNegate();
        // When negate is set, the configured array filter type is replaced by "all_of", and negate
        // is also handed to the operation. evaluate then inverts whatever result comes back.
        arrFilterType = (negate) ? "all_of" : arrFilterType;
        StringArrayOperation operation = new StringArrayOperation();

        switch (operator) {
            case "is":
                // Every operator except "exists" passes the array filter type and the negate flag
                // to the operation.
                isFilterSatisfied = operation.equals(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "contains":
                isFilterSatisfied = operation.contains(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "startsWith":
                isFilterSatisfied = operation.startsWith(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "endsWith":
                isFilterSatisfied = operation.endsWith(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "in":
                // Operator "in" maps to inTheFollowing on the array operation.
                isFilterSatisfied = operation.inTheFollowing(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "exists":
                // exists checks only the filter-side array, ignoring the condition, the filter
                // type and negate.
                isFilterSatisfied = operation.exists(filterObject);
                break;
        }

        return isFilterSatisfied;
    }


    /**
     * Method to Evaluate array double type of data
     * @param filterValue filterable value
     * @return boolean
     */
    private boolean applyArrayDoubleOperation(Object filterValue){
        boolean isFilterSatisfied = false;
        Object valueObj = attributeFilter.getValue();
        Object value1Obj = attributeFilter.getValue1();
        String operator = attributeFilter.getOperator();
        String arrFilterType = attributeFilter.getArrayFilterType();

        MOEDoubleArray conditionObject = new MOEDoubleArray(valueObj);
        // Upper bound from value1, read only by "between".
        MOEDoubleArray maxConditionObject = new MOEDoubleArray(value1Obj);
        MOEDoubleArray filterObject = new MOEDoubleArray(filterValue);

        Boolean negate = attributeFilter.getNegate();
        // Same rule as the string-array path: negate forces "all_of" and is passed on, and
        // evaluate inverts the result afterwards.
        arrFilterType = (negate) ? "all_of" : arrFilterType;
        DoubleArrayOperation operation = new DoubleArrayOperation();

        switch (operator) {
            case "is":
                isFilterSatisfied = operation.equals(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "between":
                // Arguments are the filter array, then the lower bound from value, then the upper
                // bound from value1, then the filter type and negate.
                isFilterSatisfied = operation.between(filterObject,conditionObject,maxConditionObject,arrFilterType,negate);
                break;
            case "lessThan":
                isFilterSatisfied = operation.lessThan(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "greaterThan":
                isFilterSatisfied = operation.greaterThan(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "in":
                isFilterSatisfied = operation.inTheFollowing(filterObject,conditionObject,arrFilterType,negate);
                break;
            case "exists":
                // exists ignores the condition arrays, the filter type and negate.
                isFilterSatisfied = operation.exists(filterObject);
                break;
        }

        return isFilterSatisfied;
    }

}
