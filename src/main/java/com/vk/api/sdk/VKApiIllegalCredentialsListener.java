/*
 * Receives a message string and a JSON object through one method.
 */
package com.vk.api.sdk;

import org.json.JSONObject;

public interface VKApiIllegalCredentialsListener {

    void a(String message, JSONObject json);
}
