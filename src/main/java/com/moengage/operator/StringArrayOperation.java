/*
 * Evaluates text conditions against the list of strings from the filter's cast(), with the same
 * scan rule as the numeric array class. "all_of" stops with false at the first failing item,
 * "any_of" or isNegate stops with true at the first passing item, and a full pass returns true
 * only for "all_of". Comparing the literal against arrayFilterType keeps a null filter type from
 * throwing; a null type then acts as neither mode.
 */
package com.moengage.operator;

import com.moengage.datatype.MOEDataType;

import java.util.ArrayList;

public class StringArrayOperation<T extends MOEDataType> extends BaseOperation {

    /**
     * String.equals needs the condition's cast() to be a String; a condition of another type never
     * matches.
     */
    public boolean equals(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<String> objFilter = (ArrayList<String>) filterObject.cast();
        Object objCondition = conditionObject.cast();

        for (String filterItem : objFilter) {
            if (!filterItem.equals(objCondition) && ("all_of").equals(arrayFilterType)) {
                return false;
            } else if (filterItem.equals(objCondition) && (("any_of").equals(arrayFilterType) || isNegate)) {
                return true;
            }
        }

        return ("all_of").equals(arrayFilterType);
    }

    /**
     * The condition is compared through toString(), so a numeric condition 12 matches the item
     * "a12".
     */
    public boolean contains(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<String> objFilter = (ArrayList<String>) filterObject.cast();
        Object objCondition = conditionObject.cast();

        for (String filterItem : objFilter) {
            if (!filterItem.contains(objCondition.toString()) && ("all_of").equals(arrayFilterType)) {
                return false;
            } else if (filterItem.contains(objCondition.toString()) && (("any_of").equals(arrayFilterType) || isNegate)) {
                return true;
            }
        }

        return ("all_of").equals(arrayFilterType);
    }

    /**
     * Example: items ["apple", "grape"] with condition "ap" give false under "all_of", because
     * "grape" fails, and true under "any_of", at "apple".
     */
    public boolean startsWith(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<String> objFilter = (ArrayList<String>) filterObject.cast();
        Object objCondition = conditionObject.cast();

        for (String filterItem : objFilter) {
            if (!filterItem.startsWith(objCondition.toString()) && ("all_of").equals(arrayFilterType)) {
                return false;
            } else if (filterItem.startsWith(objCondition.toString()) && (("any_of").equals(arrayFilterType) || isNegate)) {
                return true;
            }
        }

        return ("all_of").equals(arrayFilterType);
    }


    public boolean endsWith(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<String> objFilter = (ArrayList<String>) filterObject.cast();
        Object objCondition = conditionObject.cast();

        for (String filterItem : objFilter) {
            if (!filterItem.endsWith(objCondition.toString()) && ("all_of").equals(arrayFilterType)) {
                return false;
            } else if (filterItem.endsWith(objCondition.toString()) && (("any_of").equals(arrayFilterType) || isNegate)) {
                return true;
            }
        }

        return ("all_of").equals(arrayFilterType);
    }


    /**
     * Tests membership between two lists: "all_of" is true when every filter item appears in the
     * condition list, which includes an empty filter list.
     */
    public boolean inTheFollowing(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<String> objFilter = (ArrayList<String>) filterObject.cast();
        ArrayList<String> objCondition = (ArrayList<String>) conditionObject.cast();

        if (("all_of").equals(arrayFilterType)) {
            return objCondition.containsAll(objFilter);
        } else if (("any_of").equals(arrayFilterType) || isNegate) {
            for (String filterItem : objFilter) {
                if (objCondition.contains(filterItem)) {
                    return true;
                }
            }
        }

        return false;
    }
}
