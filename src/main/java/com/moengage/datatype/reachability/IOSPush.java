/*
 * Decides iOS push reachability. The user is reachable only when the attribute named by the
 * condition, moe_rsp_ios by default, holds exactly "200" in the filters.
 */
package com.moengage.datatype.reachability;

import org.json.JSONObject;

public class IOSPush extends MOEReachability {

    public IOSPush() {
        super("moe_rsp_ios");
    }
    @Override
    protected void serializeJson(JSONObject condition) {
        setAttribute(condition);
    }

    @Override
    public boolean getReachability(JSONObject condition, JSONObject filters) {
        boolean reachable = false;
        serializeJson(condition);
        String value = filters.optString(attribute);
        if (value.equals("200")) {
            reachable = true;
        }
        return reachable;
    }
}
