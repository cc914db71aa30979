/*
 * Checks the per-channel answer of ReachabilityEvaluator, built from a channel settings object and
 * a user profile. getReachability gives booleans for email, sms, android_push, ios_push and
 * whatsapp, and assertReach compares them as maps, so key order does not matter but an extra or
 * missing channel fails.
 */
package com.moengage.evaluator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ReachabilityEvaluatorTest {

    private static JSONObject reachability(String condition, String user) throws Exception {
        return new ReachabilityEvaluator(new JSONObject(condition), new JSONObject(user)).getReachability();
    }

    private static void assertReach(String expected, JSONObject actual) {
        assertEquals(new JSONObject(expected).toMap(), actual.toMap());
    }

    @Test
    void answersEveryChannel() throws Exception {
        JSONObject result = reachability("{\"sms\": {\"is_sms_subs_mgmt_enabled\": true}}",
                "{\"u_em\": \"ann@example.com\", \"u_mb\": \"+4915112345678\", \"moe_sms_subscription\": \"OPTOUT\","
                        + " \"moe_rsp_android\": \"202\", \"moe_rsp_ios\": \"201\", \"moe_wa_subscription\": \"TRUE\"}");
        assertReach("{\"email\": true, \"sms\": false, \"android_push\": true, \"ios_push\": false,"
                + " \"whatsapp\": true}", result);
    }

    @Test
    void nullConditionAndUserReachNoChannel() throws Exception {
        // Null settings and user are expected to give every channel false rather than throw.
        assertReach("{\"email\": false, \"sms\": false, \"android_push\": false, \"ios_push\": false,"
                + " \"whatsapp\": false}", new ReachabilityEvaluator(null, null).getReachability());
    }

    @Test
    void emailNeedsAnAddressUnlessPiiAndIsBlockedByOptOuts() throws Exception {
        // hashed is no address, so email needs pii_enabled to count it.
        assertEquals(false, reachability("{}", "{\"u_em\": \"hashed\"}").getBoolean("email"));
        assertEquals(true, reachability("{\"email\": {\"pii_enabled\": true}}", "{\"u_em\": \"hashed\"}")
                .getBoolean("email"));
        for (String block : new String[] {"moe_unsubscribe", "moe_hard_bounce", "moe_spam"}) {
            String user = "{\"u_em\": \"ann@example.com\", \"" + block + "\": true}";
            assertEquals(false, reachability("{}", user).getBoolean("email"), block);
        }
    }

    @Test
    void smsNeedsOptInOnlyWithSubscriptionManagement() throws Exception {
        String user = "{\"u_mb\": \"+4915112345678\"}";
        // Without subscription management a number alone is enough; with it, only OPTIN passes.
        assertEquals(true, reachability("{}", user).getBoolean("sms"));
        assertEquals(true, reachability("{\"sms\": {\"is_sms_subs_mgmt_enabled\": true}}",
                "{\"u_mb\": \"+4915112345678\", \"moe_sms_subscription\": \"OPTIN\"}").getBoolean("sms"));
        assertEquals(false, reachability("{\"sms\": {\"is_sms_subs_mgmt_enabled\": true}}", user).getBoolean("sms"));
    }

    @Test
    void pushStatuses() throws Exception {
        String optOut = "{\"android_push\": {\"is_reachability_optout_enabled\": true}}";
        // With is_reachability_optout_enabled, 201 is reachable and 202 is not, the reverse of the
        // default in answersEveryChannel; 400 is not reachable by default.
        assertEquals(true, reachability(optOut, "{\"moe_rsp_android\": \"201\"}").getBoolean("android_push"));
        assertEquals(false, reachability(optOut, "{\"moe_rsp_android\": \"202\"}").getBoolean("android_push"));
        assertEquals(false, reachability("{}", "{\"moe_rsp_android\": \"400\"}").getBoolean("android_push"));
        assertEquals(true, reachability("{}", "{\"moe_rsp_ios\": \"200\"}").getBoolean("ios_push"));
    }

    @Test
    void whatsappIsBlockedByFalseSubscriptionAndChannelAttributeIsRead() throws Exception {
        assertEquals(false, reachability("{}", "{\"u_mb\": \"+4915112345678\", \"moe_wa_subscription\": \"FALSE\"}")
                .getBoolean("whatsapp"));
        // attribute names the user field that holds the WhatsApp number; sms stays false since the
        // user has no u_mb.
        JSONObject result = reachability("{\"whatsapp\": {\"attribute\": \"wa_number\"}}",
                "{\"wa_number\": \"+4915112345678\"}");
        assertEquals(true, result.getBoolean("whatsapp"));
        assertEquals(false, result.getBoolean("sms"));
    }
}
