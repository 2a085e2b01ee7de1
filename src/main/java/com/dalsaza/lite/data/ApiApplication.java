package com.dalsaza.lite.data;

import org.json.JSONObject;

/**
 * An application of the platform as the API describes it.
 */
public class ApiApplication {
    public int id;
    public String title;

    public ApiApplication(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
    }
}
