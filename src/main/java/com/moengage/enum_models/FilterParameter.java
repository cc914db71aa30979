/*
 * Keys of the JSON condition and filter objects. The reachability classes read their flags with
 * optBoolean, so an absent flag counts as false.
 */
package com.moengage.enum_models;

public interface FilterParameter {
    String ATTRIBUTE_NAME = "name";
    String CASE_SENSITIVE = "case_sensitive";
    String NEGATE = "negate";
    String DATATYPE = "data_type";
    String OPERATOR = "operator";
    String VALUE = "value";
    String VALUE1 = "value1";
    String VALUE_TYPE = "value_type";
    String FILTER_OPERATOR = "filter_operator";
    String FILTERS = "filters";
    String INCLUDED_FILTERS = "included_filters";
    String EXCLUDED_FILTERS = "excluded_filters";
    String FILTER_TYPE = "filter_type";
    String ID = "id";

    /**
     * These keys cover array and extract options, channel reachability and dynamic values.
     * moe_unsubscribe, moe_hard_bounce, moe_spam, moe_sms_subscription and moe_wa_subscription are
     * read from the user's filter data rather than from the condition.
     */
    String ARRAY_FILTER_TYPE = "array_filter_type";
    String EXTRACT_TYPE = "extract_type";
    String PII_ENABLED = "pii_enabled";
    String DATA_ENCRYPTION = "data_encryption_enabled";
    String ATTRIBUTE = "attribute";
    String MOE_UNSUBSCRIBE = "moe_unsubscribe";
    String MOE_HARD_BOUNCE = "moe_hard_bounce";
    String MOE_SPAM = "moe_spam";
    String OPT_IN_TRACKING_CHECK = "is_sms_subs_mgmt_enabled";
    String MOE_SMS_SUBSCRIPTION = "moe_sms_subscription";
    String OPT_OUT_ENABLED = "is_reachability_optout_enabled";
    String WHATSAPP_SUBSCRIPTION = "moe_wa_subscription";
    String IS_DYNAMIC_VALUE = "is_dynamic_value";
    String DYNAMIC_ATTRIBUTE_TYPE = "dynamic_attribute_type";
}
