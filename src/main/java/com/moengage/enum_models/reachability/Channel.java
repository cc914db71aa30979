/*
 * String constants, one per channel name, each a distinct lowercase value, such as "sms".
 */
package com.moengage.enum_models.reachability;

public interface Channel {
    String EMAIl = "email";
    String SMS = "sms";
    String ANDROID_PUSH = "android_push";
    String IOS_PUSH = "ios_push";
    String WHATSAPP = "whatsapp";
}
