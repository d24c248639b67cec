/*
 * Stand-in for UMeng push (com.umeng.message.entity.UMessage), which is not served here. Written from the app's
 * calls. A pushed message; here it carries only the custom key/value pairs the app reads.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message and its custom extras.
 */
public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
