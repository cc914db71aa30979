/*
 * Decides WhatsApp reachability from a non-blank value of the attribute, u_mb by default. A user
 * whose subscription status in the filters is exactly "FALSE" is then rejected.
 */
package com.moengage.datatype.reachability;

import com.moengage.enum_models.FilterParameter;

import org.json.JSONObject;

public class Whatsapp extends MOEReachability {

    public Whatsapp() {
        super("u_mb");
    }

    @Override
    protected void serializeJson(JSONObject condition) {
        setAttribute(condition);
    }

    @Override
    public boolean getReachability(JSONObject condition, JSONObject filters) {
        serializeJson(condition);
        boolean reachable = false;
        String value = filters.optString(attribute);
        if(isValidString(value)){
            reachable = true;
        }
        String whatsappSubscription = filters.optString(FilterParameter.WHATSAPP_SUBSCRIPTION);
        // Only the exact string "FALSE" blocks. A missing status or any other value leaves the
        // attribute result unchanged.
        if(whatsappSubscription.equals("FALSE")){
            reachable = false;
        }
        return reachable;
    }
}
