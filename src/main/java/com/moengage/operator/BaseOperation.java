/*
 * Supplies the comparisons that every operation class shares: equality through compareTo rather
 * than Object.equals, and existence as a non-null cast().
 */
package com.moengage.operator;

import com.moengage.datatype.MOEDataType;

public abstract class BaseOperation<T extends MOEDataType<T> & Comparable<T>> {

    public boolean equals(T filterObject, T conditionObject) {
        return filterObject.compareTo(conditionObject) == 0;
    }

    public boolean exists(T filterObject) {
        return filterObject.cast() != null;
    }
}
