/*
 * Values of filter_type naming what a filter draws on: actions, user attributes or custom
 * segments.
 */
package com.moengage.enum_models;

public interface FilterType {
    String ACTIONS = "actions";
    String USER_ATTRIBUTES = "user_attributes";
    String CUSTOM_SEGMENTS = "custom_segments";
}
