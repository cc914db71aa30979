/*
 * Text wrapper that converts its value to a string, lowercased unless case-sensitive matching is
 * requested. Comparisons then run on the converted text.
 */
package com.moengage.datatype;

public class MOEString implements Comparable<MOEString>, MOEDataType {

    private Object value;
    private boolean caseSensitive;

    public MOEString(Object value, boolean caseSensitive) {
        this.value = value;
        this.caseSensitive = caseSensitive;
    }

    @Override
    public int compareTo(MOEString dataTypeObj) {
        // Both sides go through their own cast. A case-insensitive "ABC" becomes "abc" before
        // comparison.
        String filterValue = this.cast();
        String attributeValue = dataTypeObj.getValue();

        // When this value is null, the result is -1. A null on the other side makes
        // String.compareTo throw NullPointerException.
        if(filterValue == null) return -1;

        return filterValue.compareTo(attributeValue);
    }

    @Override
    public String getValue() {
        return cast();
    }

    @Override
    public String cast() {
        if(value == null) return null;

        return caseSensitive ? value.toString() : value.toString().toLowerCase();
    }

}
