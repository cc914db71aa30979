/*
 * Orders numeric conditions with compareTo, and builds between from the inherited equals plus the
 * two strict comparisons.
 */
package com.moengage.operator;

import com.moengage.datatype.MOEDataType;

public class DoubleOperation<T extends Comparable<T> & MOEDataType<Double>> extends BaseOperation{

    public boolean lessThan(T filterObject, T conditionObject) {
        return filterObject.compareTo(conditionObject) < 0;
    }

    public boolean greaterThan(T filterObject, T conditionObject) {
        return filterObject.compareTo(conditionObject) > 0;
    }

    /**
     * The lower bound is inclusive and the upper is exclusive: with bounds 10 and 20, the values
     * 10 and 15 match but 20 does not.
     */
    public boolean between(T filterObject, T conditionObject, T conditionObject1) {
        return  equals(filterObject, conditionObject)|| (greaterThan(filterObject, conditionObject) && (lessThan(filterObject, conditionObject1)));
    }
}
