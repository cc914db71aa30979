/*
 * Base class for channel reachability checks. Each subclass passes a default attribute name and
 * reads its own flags from the condition in serializeJson. It then looks up that attribute's value
 * in the user's filters in getReachability.
 */
package com.moengage.datatype.reachability;

import com.moengage.enum_models.FilterParameter;

import org.json.JSONObject;

public abstract class MOEReachability {

    protected MOEReachability(String attribute) {
        this.attribute = attribute;
    }

    protected String attribute;

    abstract protected void serializeJson(JSONObject condition);

    abstract protected boolean getReachability(JSONObject condition, JSONObject filters);

    /**
     * A condition without a non-blank attribute keeps the current name, which starts as the
     * subclass default. An attribute set by an earlier condition stays on the instance.
     */
    protected void setAttribute(JSONObject condition) {
        String attribute = condition.optString(FilterParameter.ATTRIBUTE);
        if (isValidString(attribute)) {
            this.attribute = attribute;
        }
    }

    protected boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
