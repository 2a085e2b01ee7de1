package com.vk.media.player.exo;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * The player's HTTP calls for HLS streams. With the proxy on, the call factory remembers each manifest's host and
 * sends the manifest's chunks that come to the proxy host on to it.
 */
public class HlsVKProxySupportDataSourceFactory {
    private final boolean proxyEnabled;
    private final Map<String, String> manifestHosts = new HashMap<>();
    public final Call.Factory callFactory = new HlsVKProxySupportDataSourceFactory$1(this);

    public HlsVKProxySupportDataSourceFactory(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }

    static boolean isProxyEnabled(HlsVKProxySupportDataSourceFactory factory) {
        return factory.proxyEnabled;
    }

    static Map<String, String> getManifestHosts(HlsVKProxySupportDataSourceFactory factory) {
        return factory.manifestHosts;
    }

    /** For a URL of a file with this extension: its host and its folder (the stream's key); else null. */
    static Pair<String, String> parseUrl(HttpUrl url, String extension) {
        String path = url.encodedPath();
        if (!path.endsWith(extension)) return null;
        return new Pair<>(url.host(), path.substring(0, path.lastIndexOf('/') + 1));
    }
}
