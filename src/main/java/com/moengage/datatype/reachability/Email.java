/*
 * Decides email reachability from the address attribute in the user's filters and from the
 * unsubscribe, hard-bounce and spam flags. The condition's PII and encryption flags choose how the
 * address value is tested.
 */
package com.moengage.datatype.reachability;

import com.moengage.enum_models.FilterParameter;

import org.json.JSONObject;

public class Email extends MOEReachability {
    private boolean piiEnabled;
    private boolean dataEncryptionEnabled;

    public Email() {
        super("u_em");
    }

    @Override
    protected void serializeJson(JSONObject condition) {
        setPII(condition.optBoolean(FilterParameter.PII_ENABLED, false));
        setDataEncryption(condition.optBoolean(FilterParameter.DATA_ENCRYPTION, false));
        setAttribute(condition);
    }

    private void setDataEncryption(Boolean dataEncryption) {
        dataEncryptionEnabled = dataEncryption;
    }

    private void setPII(Boolean enabledPII) {
        piiEnabled = enabledPII;
    }

    @Override
    public boolean getReachability(JSONObject condition, JSONObject filters) {
        serializeJson(condition);
        boolean reachable = false;
        String value = filters.optString(attribute);
        // With neither PII nor encryption enabled, the value must contain "@". If either flag is
        // set, any non-blank value is accepted.
        if(!piiEnabled && !dataEncryptionEnabled){
            if (value.contains("@")) {
                reachable = true;
            }
        } else if (isValidString(value)) {
            reachable = true;
        }
        boolean moeUnsubscribe = filters.optBoolean(FilterParameter.MOE_UNSUBSCRIBE, false);
        boolean moeHardBounce = filters.optBoolean(FilterParameter.MOE_HARD_BOUNCE, false);
        boolean moeSpam = filters.optBoolean(FilterParameter.MOE_SPAM, false);

        // Any one of the three flags overrides the address result, making the user unreachable
        // even with a valid address; absent flags default to false.
        if(moeUnsubscribe || moeHardBounce || moeSpam){
            reachable = false;
        }
        return reachable;
    }
}
