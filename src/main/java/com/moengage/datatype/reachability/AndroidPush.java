/*
 * Decides Android push reachability from a status code stored in the user's filters. The attribute
 * name and the opt-out flag are re-read from the condition on every check.
 */
package com.moengage.datatype.reachability;

import com.moengage.enum_models.FilterParameter;

import org.json.JSONObject;

public class AndroidPush extends MOEReachability {
   private boolean optOutEnabled;

    public AndroidPush() {
        super("moe_rsp_android");
    }

    @Override
    protected void serializeJson(JSONObject condition) {
        setOptOutEnabled(condition.optBoolean(FilterParameter.OPT_OUT_ENABLED, false));
        setAttribute(condition);
    }

    private void setOptOutEnabled(Boolean optOutEnabled) {
        this.optOutEnabled = optOutEnabled;
    }

    @Override
    public boolean getReachability(JSONObject condition, JSONObject filters) {
        serializeJson(condition);
        boolean reachable = false;
        String value = filters.optString(attribute);
        // Codes 200 and 201 are always reachable, and 202 is reachable only when the condition
        // leaves opt-out disabled. A missing attribute reads as an empty string, which is
        // unreachable.
        if(value.equals("200") || value.equals("201")){
            reachable = true;
        } else if (!optOutEnabled && value.equals("202")) {
            reachable = true;
        }
        return reachable;
    }
}
