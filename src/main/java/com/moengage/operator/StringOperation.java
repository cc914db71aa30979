/*
 * Tests text conditions by applying String contains, startsWith and endsWith to the filter's
 * cast(), with the condition's getValue() as the argument.
 */
package com.moengage.operator;

import com.moengage.datatype.MOEDataType;

public class StringOperation<T extends Comparable<T> & MOEDataType<String>> extends BaseOperation {

    /**
     * Argument order matters: the condition value is searched for in the filter value, not the
     * reverse.
     */
    public boolean contains(T filterObject, T conditionObject) {
        String filterValue = filterObject.cast();
        String attributeValue = conditionObject.getValue();

        return filterValue.contains(attributeValue);
    }

    public boolean startsWith(T filterObject, T conditionObject) {
        String filterValue = filterObject.cast();
        String attributeValue = conditionObject.getValue();

        return filterValue.startsWith(attributeValue);
    }

    public boolean endsWith(T filterObject, T conditionObject) {
        String filterValue = filterObject.cast();
        String attributeValue = conditionObject.getValue();

        return filterValue.endsWith(attributeValue);
    }

    /**
     * True for null and for whitespace-only text such as "  ", so a filter holding only spaces
     * counts as empty.
     */
    public boolean empty(T filterObject) {
        String filterValue = filterObject.cast();
        return filterValue == null || filterValue.trim().isEmpty();
    }
}
