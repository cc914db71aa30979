/*
 * Evaluates date-part filters by dispatching an operator name to one comparison: exact equality,
 * membership in a JSON array, or an inclusive range test on int values that may wrap past the end
 * of a cycle. The in-the-last and in-the-next forms build their range from the condition's current
 * date-time value and its condition value. A relative_past value type swaps that range so the
 * condition value comes first and the current value second.
 */
package com.moengage.operator.date_extraction;

import com.moengage.datatype.MOEDatetime;
import com.moengage.operator.DatetimeOperation;

import java.util.TimeZone;

import org.json.JSONArray;

public class BaseOperation extends DatetimeOperation {

    public BaseOperation(TimeZone timeZone) {
        super(timeZone);
    }

    /**
     * Unknown operator names yield false rather than throwing, and only between reads condition2.
     */
    public boolean apply(String operator, MOEDatetime filterObject, MOEDatetime condition1, MOEDatetime condition2) {
        switch (operator) {
            case "is":
                return on(filterObject, condition1);
            case "today":
                return today(filterObject, condition1);
            case "in":
                return inTheFollowing(filterObject, condition1);
            case "between":
                return between(filterObject, condition1, condition2);
            case "inTheLast":
                return inTheLast(filterObject, condition1);
            case "inTheNext":
                return inTheNext(filterObject, condition1);
            default:
                return false;
        }
    }

    public boolean on(MOEDatetime filterObject, MOEDatetime condition) {
        return filterObject.getFilterValue().equals(condition.getConditionValue());
    }

    public boolean today(MOEDatetime filterObject, MOEDatetime condition) {
        // Overwrites the caller's condition object before reusing the equality test, so the change
        // is still there after the call.
        condition.value = 0;
        return on(filterObject, condition);
    }

    public boolean inTheFollowing(MOEDatetime filterObject, MOEDatetime condition) {
        // The cast fails unless the condition value is a JSONArray, and an empty array gives
        // false.
        JSONArray conditionValue = (JSONArray) condition.getConditionValue();
        for (int i = 0; i < conditionValue.length(); i++) {
            if ((int) filterObject.getFilterValue() == conditionValue.getInt(i)) {
                return true;
            }
        }
        return false;
    }

    public boolean between(MOEDatetime filterObject, MOEDatetime condition1, MOEDatetime condition2) {
        return between(filterObject.getFilterValue(), condition1.getConditionValue(),
                condition2.getConditionValue(), condition1.valueType);
    }

    public boolean inTheLast(MOEDatetime filterObject, MOEDatetime condition1) {
        return between(filterObject.getFilterValue(), condition1.getCurrentDateTimeValue(),
                condition1.getConditionValue(), condition1.valueType);
    }

    public boolean inTheNext(MOEDatetime filterObject, MOEDatetime condition1) {
        return between(filterObject.getFilterValue(), condition1.getCurrentDateTimeValue(),
                condition1.getConditionValue(), condition1.valueType);
    }

    /**
     * Inclusive range test; all three values must be Integers or the casts throw.
     */
    private boolean between(Object mFilterValue, Object mCondition1Value, Object mCondition2Value, String valueType) {
        int filterValue = (int) mFilterValue;
        int condition1Value = (int) mCondition1Value;
        int condition2Value = (int) mCondition2Value;

        if("relative_past".equals(valueType)) {
            // swap values
            int temp = condition1Value;
            condition1Value = condition2Value;
            condition2Value = temp;
        }

        // When the start exceeds the end the range crosses the cycle boundary, e.g. 22 to 2
        // matches 23 and 1 but not 10.
        if(condition1Value <= condition2Value) {
            // range does not wrap around
            return condition1Value <= filterValue && filterValue <= condition2Value;
        } else {
            // range wraps around
            return filterValue >= condition1Value || filterValue <= condition2Value;
        }
    }
}
