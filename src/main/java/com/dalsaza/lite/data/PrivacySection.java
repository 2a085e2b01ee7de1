/*
 * Holds a section's title, name and settings list. The JSON constructor fills only title and name,
 * throwing JSONException if either is missing, and leaves settings empty.
 */
package com.dalsaza.lite.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySection {
    public String name;
    public ArrayList<PrivacySetting> settings = new ArrayList();
    public String title;

    public PrivacySection() {
    }

    public PrivacySection(JSONObject json) throws JSONException {
        this.title = json.getString("title");
        this.name = json.getString("name");
    }
}
