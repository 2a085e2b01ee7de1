/*
 * An ApiRequest for any method name the caller passes. parse takes response.counters and hands it
 * to AccountParser, and getJSONObject throws when either object is missing.
 */
package com.dalsaza.lite;

import com.vk.api.base.ApiRequest;
import com.vk.im.engine.internal.api_parsers.AccountParser;
import com.vk.im.engine.models.AccountCounters;

import org.json.JSONObject;

/**
 * The account's counters from the server ("counters" of the answer).
 */
public class CountersRequest extends ApiRequest<AccountCounters> {
    public CountersRequest(String method) {
        super(method);
    }

    @Override
    public AccountCounters parse(JSONObject json) throws Exception {
        return AccountParser.INSTANCE.parseCounters(json.getJSONObject("response").getJSONObject("counters"));
    }
}
