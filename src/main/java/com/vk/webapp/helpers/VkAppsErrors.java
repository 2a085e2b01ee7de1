/*
 * Builds the JSON error answers that a page receives. Each Client constant carries a fixed numeric
 * code and reason.
 */
package com.vk.webapp.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Errors that a web app's request ends with.
 */
public final class VkAppsErrors {
    /**
     * Errors on the app's side that a web app's request ends with.
     */
    public enum Client {
        USER_DENIED(4, "User denied");

        private final int code;
        private final String reason;

        Client(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        /** The error answer to the request with that id. */
        public JSONObject createError(String requestId) {
            try {
                JSONObject error = new JSONObject().put("error_code", code).put("error_reason", reason);
                // For example, USER_DENIED with the id r1 gives {error_type:client_error,
                // error_data:{error_code:4, error_reason:User denied}, request_id:r1}. A null
                // requestId leaves that key out.
                return new JSONObject().put("error_type", "client_error").put("error_data", error).put("request_id", requestId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
