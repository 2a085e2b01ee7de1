/*
 * A JUnit rule that gives each test its own ApiServer over a new temporary folder and points the
 * app's API host at it. Answers are JSON files named after the API method in that folder, and
 * answer writes them. lastCall searches the server's call log while passing over launcher traffic,
 * and the server is stopped after each test.
 */
package com.vk.api.base;

import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.stubs.ApiServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Test rule: starts the API stand-in on a fresh data folder, points the app at it and signs in as user 1.
 */
public class ApiStandIn extends ExternalResource {
    public ApiServer server;
    private File data;

    @Override
    protected void before() throws Exception {
        // A new folder per test keeps one test's answers from reaching another.
        data = Files.createTempDirectory("api").toFile();
        server = new ApiServer(data);
        ApiConfig.setHost(server.host());
        VKAccountManager.setCurrent(1, "token1");
    }

    /** Makes the stand-in answer this method with this JSON. */
    public ApiStandIn answer(String method, String json) throws Exception {
        // The file name must be the method name plus .json; writing it again replaces the earlier
        // answer.
        Files.write(new File(data, method + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Returns the rule so answers can be chained.
        return this;
    }

    /**
     * The launcher's own loads (messages list, long-poll history, menu counters, feature toggles), which may land at any
     * time after it starts.
     */
    private static final List<String> HOME_LOADS = Arrays.asList("messages.getConversations", "messages.getLongPollHistory",
            "execute.getCountersAndInfo", "account.getToggles", "account.getProfileInfo", "account.getCounters",
            "voip.getLongPollServer");

    /** The last call, leaving out the home screen's loads unless this test answers them. */
    public ApiServer.Call lastCall() {
        // Works on a copy, so calls arriving during the scan cannot shift the indices.
        List<ApiServer.Call> calls = List.copyOf(server.calls);
        for (int i = calls.size() - 1; i >= 0; i--) {
            ApiServer.Call call = calls.get(i);
            // A home load counts only when this test has written an answer file for it.
            if (!HOME_LOADS.contains(call.method) || new File(data, call.method + ".json").exists()) return call;
        }
        // If every call is a home load, the very last one is returned; with no calls at all,
        // get(-1) throws IndexOutOfBoundsException.
        return calls.get(calls.size() - 1);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
