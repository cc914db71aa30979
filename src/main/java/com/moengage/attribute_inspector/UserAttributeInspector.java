/*
 * Decides whether a segment filter condition uses only user attributes. Both the included and the
 * excluded filter groups go through the same check. A condition whose filter type is missing stops
 * the check with RequiredKeyMissingException.
 */
package com.moengage.attribute_inspector;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAttributeInspector {
    private JSONObject filterCondition;

    public UserAttributeInspector( JSONObject filterCondition) {
        this.filterCondition = filterCondition;
    }

    /**
     * The result is true only when the included group passes and the excluded group is absent or
     * also passes. Because of the && short-circuit, the excluded group is never read if the
     * included group fails, so a missing filter type there raises no exception in that case.
     */
    public boolean isOnlyUserAttribute() throws RequiredKeyMissingException {
        JSONObject included_filters = this.filterCondition.optJSONObject("included_filters");
        JSONObject excluded_filters = this.filterCondition.optJSONObject("excluded_filters");

        return isOnlyUserAttributesFilters(included_filters, "included_filters") && isOnlyUserAttributesFilters(excluded_filters, "excluded_filters");
    }

    private boolean isOnlyUserAttributesFilters(JSONObject filters, String type) throws RequiredKeyMissingException {
        // An absent included group fails, while an absent excluded group passes.
        if(filters == null) return type.equals("excluded_filters");

        Object attributeFilters = filters.opt("filters");
        // A missing or non-array "filters" value fails the group, but an empty array passes,
        // because the loop then never runs.
        if(!(attributeFilters instanceof JSONArray)) return false;

        JSONArray attributeFilterList = ((JSONArray) attributeFilters);
        for(int i =0; i<attributeFilterList.length();i++) {
            // getJSONObject throws JSONException when an element is not a JSON object.
            JSONObject condition = attributeFilterList.getJSONObject(i);
            String filter_type = condition.optString("filter_type", null);

            if(filter_type == null) throw new RequiredKeyMissingException("Filter type is required");
            // A condition passes when it is a user_attributes filter, or a custom_segments filter
            // whose id is moe_all_users. optString returns an empty string for a missing id, so
            // such a condition fails.
            if(!(
                    (filter_type.equals("custom_segments") && condition.optString("id").equals("moe_all_users")) ||
                    (filter_type.equals("user_attributes")))
            ) {
                return false;
            }

        }

        return true;
    }
}
