package com.vk.api.base;

import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.stubs.ApiServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test rule: starts the API stand-in on a fresh data folder, points the app at it and signs in as user 1.
 */
public class ApiStandIn extends ExternalResource {
    public ApiServer server;
    private File data;

    @Override
    protected void before() throws Exception {
        data = Files.createTempDirectory("api").toFile();
        server = new ApiServer(data);
        ApiConfig.setHost(server.host());
        VKAccountManager.setCurrent(1, "token1");
    }

    /** Makes the stand-in answer this method with this JSON. */
    public ApiStandIn answer(String method, String json) throws Exception {
        Files.write(new File(data, method + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public ApiServer.Call lastCall() {
        return server.calls.get(server.calls.size() - 1);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
