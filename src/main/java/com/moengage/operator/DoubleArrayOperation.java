/*
 * Evaluates numeric conditions against the list of numbers from the filter's cast(). Every
 * comparison scans the list by one rule. Under "all_of", the first failing item returns false and
 * a full pass returns true. Under "any_of", or with isNegate set, the first passing item returns
 * true and a full pass returns false. Any other filter type without isNegate returns false, and an
 * empty list gives true only for "all_of".
 */
package com.moengage.operator;

import com.moengage.datatype.MOEDataType;

import java.util.ArrayList;

public class DoubleArrayOperation<T extends Comparable<T> & MOEDataType> extends BaseOperation {

    /**
     * Uses Double.equals, so the condition's cast() must be a Double of the same value; an Integer
     * 5 never matches 5.0.
     */
    public boolean equals(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<Double> objFilter = (ArrayList<Double>) filterObject.cast();
        Object objCondition = conditionObject.cast();

        for(Double filterItem : objFilter) {
            if(!filterItem.equals(objCondition) && arrayFilterType.equals("all_of")) {
                return false;
            } else if(filterItem.equals(objCondition) && (arrayFilterType.equals("any_of") || isNegate)) {
                return true;
            }
        }

        return arrayFilterType.equals("all_of");
    }

    public boolean lessThan(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<Double> objFilter = (ArrayList<Double>) filterObject.cast();
        Object objCondition = conditionObject.cast();

        for(Double filterItem : objFilter) {
            // The condition is cast to Double, so a condition of another type throws
            // ClassCastException.
            if(filterItem >= (Double) objCondition && arrayFilterType.equals("all_of")) {
                return false;
            } else if(filterItem < (Double) objCondition && (arrayFilterType.equals("any_of") || isNegate)) {
                return true;
            }
        }

        return arrayFilterType.equals("all_of");
    }

    /**
     * Start is inclusive and max is exclusive: with start 10 and max 20, items 10 and 19.5 pass
     * but 20 fails.
     */
    public boolean between(T filterObject, T startConditionObject, T maxConditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<Double> objFilter = (ArrayList<Double>) filterObject.cast();
        Object objStartCondition = startConditionObject.cast();
        Object objMaxCondition = maxConditionObject.cast();

        for(Double filterItem : objFilter) {
            if((!(filterItem >= (Double) objStartCondition && filterItem < (Double) objMaxCondition)) && arrayFilterType.equals("all_of")) {
                return false;
            } else if((filterItem >= (Double) objStartCondition && filterItem < (Double) objMaxCondition) && (arrayFilterType.equals("any_of") || isNegate)) {
                return true;
            }
        }

        return arrayFilterType.equals("all_of");
    }

    public boolean greaterThan(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<Double> objFilter = (ArrayList<Double>) filterObject.cast();
        Object objCondition = conditionObject.cast();

        for(Double filterItem : objFilter) {
            if(filterItem <= (Double) objCondition && arrayFilterType.equals("all_of")) {
                return false;
            } else if(filterItem > (Double) objCondition && (arrayFilterType.equals("any_of") || isNegate)) {
                return true;
            }
        }

        return arrayFilterType.equals("all_of");
    }

    /**
     * Both sides are lists here. "all_of" needs every filter item to appear in the condition list,
     * so [1.0, 2.0] against [1.0, 2.0, 3.0] is true, and an empty filter list is always true;
     * "any_of" or isNegate needs one shared item.
     */
    public boolean inTheFollowing(T filterObject, T conditionObject, String arrayFilterType, boolean isNegate) {
        ArrayList<Double> objFilter = (ArrayList<Double>) filterObject.cast();
        ArrayList<Double> objCondition = (ArrayList<Double>) conditionObject.cast();

        if (arrayFilterType.equals("all_of")) {
            return objCondition.containsAll(objFilter);
        } else if (arrayFilterType.equals("any_of") || isNegate) {
            for (Double filterItem : objFilter) {
                if (objCondition.contains(filterItem)) {
                    return true;
                }
            }
        }

        return false;
    }
}
