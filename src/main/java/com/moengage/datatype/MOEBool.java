/*
 * Boolean wrapper that converts its value to text while keeping the original case.
 */
package com.moengage.datatype;

public class MOEBool extends MOEString {

    /**
     * This field shadows the private field in MOEString, and the overridden cast reads it.
     */
    private Object value;

    public MOEBool(Object value) {
        super(value, false);
        this.value = value;
    }

    /**
     * Overrides the lowercasing in MOEString. Through dynamic dispatch, the inherited getValue and
     * compareTo also call this cast.
     */
    @Override
    public String cast() {
        if(value == null) return null;
        return value.toString();
    }
}
