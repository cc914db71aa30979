/*
 * Checks which segment conditions UserAttributeInspector reports as resting only on user
 * attributes. Each case builds the condition JSON by hand and calls isOnlyUserAttribute once. The
 * shared USER_ATTRIBUTES group mixes a user_attributes filter with the moe_all_users custom
 * segment, and the other cases swap in other filter types or other segment ids, or drop a whole
 * group.
 */
package com.moengage.attribute_inspector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class UserAttributeInspectorTest {

    private static final String USER_ATTRIBUTES = "{\"filters\": [{\"filter_type\": \"user_attributes\"},"
            + " {\"filter_type\": \"custom_segments\", \"id\": \"moe_all_users\"}]}";

    private static boolean isOnlyUserAttribute(String condition) throws Exception {
        return new UserAttributeInspector(new JSONObject(condition)).isOnlyUserAttribute();
    }

    @Test
    void userAttributesAndAllUsersSegmentAreOnlyUserAttributes() throws Exception {
        assertEquals(true, isOnlyUserAttribute("{\"included_filters\": " + USER_ATTRIBUTES
                + ", \"excluded_filters\": " + USER_ATTRIBUTES + "}"));
    }

    @Test
    void otherFiltersOrAMissingIncludedGroupAreNot() throws Exception {
        assertEquals(false, isOnlyUserAttribute("{\"included_filters\": " + USER_ATTRIBUTES
                + ", \"excluded_filters\": {\"filters\": [{\"filter_type\": \"actions\"}]}}"));
        // Only the moe_all_users id counts; a custom segment with any other id makes the answer
        // false.
        assertEquals(false, isOnlyUserAttribute("{\"included_filters\": {\"filters\": "
                + "[{\"filter_type\": \"custom_segments\", \"id\": \"other\"}]}}"));
        assertEquals(false, isOnlyUserAttribute("{\"excluded_filters\": " + USER_ATTRIBUTES + "}"));
        assertEquals(false, isOnlyUserAttribute("{\"included_filters\": {}}"));
    }

    @Test
    void missingExcludedGroupIsFine() throws Exception {
        assertEquals(true, isOnlyUserAttribute("{\"included_filters\": " + USER_ATTRIBUTES + "}"));
    }
}
