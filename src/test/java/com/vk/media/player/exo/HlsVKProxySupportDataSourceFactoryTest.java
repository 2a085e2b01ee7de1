/*
 * Checks the call factory of HlsVKProxySupportDataSourceFactory while a proxy host is set.
 * Manifest requests are remembered by their path, and later .ts segment requests sent to the proxy
 * host are rewritten to the host of the manifest with the same path. host() only builds a call to
 * read the request it would send, and never executes it.
 */
package com.vk.media.player.exo;

import static org.junit.Assert.assertEquals;

import com.vk.core.network.Network;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HlsVKProxySupportDataSourceFactoryTest {
    private static String host(Call.Factory calls, String url) {
        return calls.newCall(new Request.Builder().url(url).build()).request().url().host();
    }

    /**
     * The proxy is global Network state, so it is cleared after each test to keep it out of other
     * tests.
     */
    @After
    public void noProxy() {
        Network.INSTANCE.setProxy(new Network.Proxy(null));
    }

    @Test
    public void chunksAtTheProxyGoToTheirManifestsHost() {
        Network.INSTANCE.setProxy(new Network.Proxy("proxy.test"));
        Call.Factory calls = new HlsVKProxySupportDataSourceFactory(true).callFactory;
        // Before any manifest has been seen, a segment stays on the proxy host.
        assertEquals("no manifest yet", "proxy.test", host(calls, "https://proxy.test/v/1/seg0.ts"));
        assertEquals("cdn1.test", host(calls, "https://cdn1.test/v/1/index.m3u8"));
        assertEquals("cdn2.test", host(calls, "https://cdn2.test/v/2/index.m3u8"));
        // Segments under the second path go to the second manifest's host, and those under the
        // first path still go to the first host.
        assertEquals("cdn2.test", host(calls, "https://proxy.test/v/2/seg1.ts"));
        assertEquals("cdn1.test", host(calls, "https://proxy.test/v/1/seg1.ts"));
        // Only requests to the proxy host are rewritten. Another host is left alone, and so is an
        // .mp4 on the proxy.
        assertEquals("other.test", host(calls, "https://other.test/v/1/seg1.ts"));
        assertEquals("proxy.test", host(calls, "https://proxy.test/v/1/clip.mp4"));
        // For a path with no known manifest, the test accepts either of the known hosts.
        String unknown = host(calls, "https://proxy.test/v/3/seg1.ts");
        assertEquals(true, unknown.equals("cdn1.test") || unknown.equals("cdn2.test"));
        // A factory built with false leaves the proxy host as it is.
        assertEquals("proxy.test", host(new HlsVKProxySupportDataSourceFactory(false).callFactory, "https://proxy.test/v/1/seg1.ts"));
        Network.INSTANCE.setProxy(new Network.Proxy(null));
        // Once the proxy is cleared, the same factory stops rewriting, so it reads the proxy
        // setting on each request.
        assertEquals("proxy.test", host(calls, "https://proxy.test/v/1/seg1.ts"));
    }
}
