/*
 * Decides SMS reachability from a non-blank value of the attribute, u_mb by default, in the user's
 * filters. When the condition enables opt-in tracking, an opt-in subscription status is also
 * required.
 */
package com.moengage.datatype.reachability;

import com.moengage.enum_models.FilterParameter;

import org.json.JSONObject;

public class SMS extends MOEReachability {
    private boolean optInTrackingCheck;

    public SMS() {
        super("u_mb");
    }

    @Override
    protected void serializeJson(JSONObject condition) {
        setOptInTrackingCheck(condition.optBoolean(FilterParameter.OPT_IN_TRACKING_CHECK, false));
        setAttribute(condition);
    }

    private void setOptInTrackingCheck(Boolean optInTrackingCheck) {
        this.optInTrackingCheck = optInTrackingCheck;
    }

    @Override
    public boolean getReachability(JSONObject condition, JSONObject filters) {
        serializeJson(condition);
        boolean reachable = false;
        String value = filters.optString(attribute);
        if(isValidString(value)){
            reachable = true;
        }
        // With tracking on, any status other than exactly "OPTIN" makes the user unreachable even
        // when the attribute value is present. A missing status reads as an empty string, so it
        // fails too.
        if(optInTrackingCheck){
            String smsSubscriptionStatus = filters.optString(FilterParameter.MOE_SMS_SUBSCRIPTION);
            if(!smsSubscriptionStatus.equals("OPTIN")){
                reachable = false;
            }
        }
        return reachable;
    }
}
