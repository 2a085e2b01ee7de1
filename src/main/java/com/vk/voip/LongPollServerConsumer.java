/*
 * An Rx consumer that passes each fetched server JSON to the starter's poll, whose onServer hands
 * it on on the main thread.
 */
package com.vk.voip;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * Hands the fetched long poll server to the poll.
 */
final class LongPollServerConsumer implements Consumer<JSONObject> {
    final LongPollStarter starter;

    LongPollServerConsumer(LongPollStarter starter) {
        this.starter = starter;
    }

    @Override
    public void accept(JSONObject server) {
        starter.poll.onServer(server);
    }
}
