/*
 * String values for array_filter_type, choosing between any and all elements of an array.
 */
package com.moengage.enum_models;

public interface ArrayFilterType {
    String ANY_OF = "any_of";
    String ALL_OF = "all_of";
}
