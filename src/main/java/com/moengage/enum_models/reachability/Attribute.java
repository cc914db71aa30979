/*
 * String constants, one per channel name; SMS and WHATSAPP hold the same value.
 */
package com.moengage.enum_models.reachability;

public interface Attribute {
    String EMAIl = "u_em";
    String SMS = "u_mb";
    String ANDROID_PUSH = "moe_rsp_android";
    String IOS_PUSH = "moe_rsp_ios";
    String WHATSAPP = "u_mb";
}
