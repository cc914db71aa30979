/*
 * Value types for datetime conditions: an absolute value, or an offset into the past or the future
 * from now.
 */
package com.moengage.enum_models;

public interface ValueType {
    String PAST = "relative_past";
    String FUTURE = "relative_future";
    String ABSOLUTE = "absolute";
}
