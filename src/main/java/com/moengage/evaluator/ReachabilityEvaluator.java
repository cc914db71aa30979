/*
 * Computes a reachability flag for each of five channels: email, sms, android_push, ios_push and
 * whatsapp. It reads each channel's sub-condition from filterCondition by that key and passes it,
 * with the whole filters object, to that channel's reachability class. Missing objects are
 * replaced by empty JSON objects, so the channel classes are never given null. The boolean results
 * are collected under the same keys in a new JSON object.
 */
package com.moengage.evaluator;

import com.moengage.datatype.reachability.AndroidPush;
import com.moengage.datatype.reachability.Email;
import com.moengage.datatype.reachability.IOSPush;
import com.moengage.datatype.reachability.SMS;
import com.moengage.datatype.reachability.Whatsapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for filtering all the items for reachability check and prepares the response.
 */
public class ReachabilityEvaluator extends ConditionEvaluator {

    /**
     * Both objects go to the parent constructor; getReachability later reads them through the
     * inherited filterCondition and filters fields.
     */
    public ReachabilityEvaluator(JSONObject filterCondition, JSONObject filters) {
        super(filterCondition,filters);
    }

    /**
     * Method for reachability check.
     * @return reachability object
     * @throws JSONException
     * @throws InvalidFieldValueException
     */
    public JSONObject getReachability() throws JSONException, InvalidFieldValueException {


        // Replaces a null field with an empty object and writes it back, so later calls see the
        // same non-null values.
        filters = createJSON(filters);
        filterCondition = createJSON(filterCondition);

        // opt returns null for a missing key, which createJSON turns into an empty object; a key
        // holding a non-object value fails the cast with ClassCastException.
        JSONObject emailCondition = createJSON((JSONObject) filterCondition.opt("email"));
        JSONObject smsCondition = createJSON((JSONObject) filterCondition.opt("sms"));
        JSONObject androidPushCondition = createJSON((JSONObject) filterCondition.opt("android_push"));
        JSONObject iosPushCondition = createJSON((JSONObject) filterCondition.opt("ios_push"));
        JSONObject whatsappCondition = createJSON((JSONObject) filterCondition.opt("whatsapp"));


        // Each channel class gets only its own sub-condition but shares the same full filters
        // object.
        boolean emailReachability = new Email().getReachability(emailCondition, filters);
        boolean smsReachability = new SMS().getReachability(smsCondition, filters);
        boolean androidPushReachability = new AndroidPush().getReachability(androidPushCondition, filters);
        boolean iosPushReachability = new IOSPush().getReachability(iosPushCondition, filters);
        boolean whatsappReachability = new Whatsapp().getReachability(whatsappCondition, filters);


        // The result keys mirror the input keys, so callers read each channel's flag under the key
        // they supplied its condition with.
        JSONObject reachability = new JSONObject();

        reachability.put("email", emailReachability);
        reachability.put("sms", smsReachability);
        reachability.put("android_push", androidPushReachability);
        reachability.put("ios_push", iosPushReachability);
        reachability.put("whatsapp", whatsappReachability);

        return reachability;
    }

    /**
     * Returns the given instance unchanged when non-null, otherwise a new empty object.
     */
    private JSONObject createJSON(JSONObject condition) {
        if(condition == null) {
            return new JSONObject();
        }
        return condition;
    }

}
