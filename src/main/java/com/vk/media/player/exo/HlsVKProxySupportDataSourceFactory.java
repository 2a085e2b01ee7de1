/*
 * Builds the player's OkHttp calls and, while proxying is on, points HLS chunks sent to the proxy
 * at the host their playlist came from. The public callFactory holds this instance and reads its
 * flag and manifest map through the static accessors. For each request parseUrl gives the path's
 * host and folder: an .m3u8 request stores folder to host, and a later .ts request in the same
 * folder finds that host again. The map is shared by every call made through this factory.
 */
package com.vk.media.player.exo;

import android.text.TextUtils;
import android.util.Pair;
import com.dalsaza.lite.utils.L;
import com.vk.core.network.Network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The player's HTTP calls for HLS streams. With the proxy on, the call factory remembers each manifest's host and
 * sends the manifest's chunks that come to the proxy host on to it.
 */
public class HlsVKProxySupportDataSourceFactory {
    private final boolean proxyEnabled;
    /**
     * Playlist folder, with its trailing slash, to the host it was fetched from; a second playlist
     * in the same folder overwrites the host.
     */
    private final Map<String, String> manifestHosts = new HashMap<>();
    public final Call.Factory callFactory = new ProxyCallFactory(this);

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
        // Matched on the encoded path only, so a query string is ignored and the test is
        // case-sensitive: for path /a/b/seg5.ts and extension .ts the result is the host and
        // /a/b/.
        String path = url.encodedPath();
        if (!path.endsWith(extension)) return null;
        // Keeping the trailing slash makes a playlist at /a/b/index.m3u8 and its chunk
        // /a/b/seg5.ts share the key /a/b/.
        return new Pair<>(url.host(), path.substring(0, path.lastIndexOf('/') + 1));
    }

    static class ProxyCallFactory implements Call.Factory {

        final HlsVKProxySupportDataSourceFactory factory;

        ProxyCallFactory(HlsVKProxySupportDataSourceFactory factory) {
            this.factory = factory;
        }

        /**
         * Every path returns a call on the player client. A URL is only rewritten when proxying is on,
         * a proxy host is set, and the request's host equals that host.
         */
        public Call newCall(Request request) {
            OkHttpClient client = Network.getClient(Network.ClientType.CLIENT_PLAYER);
            if (HlsVKProxySupportDataSourceFactory.isProxyEnabled(factory)) {
                // Looked up per request rather than kept here.
                String proxyHost = Network.INSTANCE.getProxy().getHost();
                if (!TextUtils.isEmpty(proxyHost)) {
                    String url = null;
                    // .mp4 requests always go out unchanged.
                    if (HlsVKProxySupportDataSourceFactory.parseUrl(request.url(), ".mp4") != null) {
                        return client.newCall(request);
                    }
                    Pair<String, String> manifestResult = HlsVKProxySupportDataSourceFactory.parseUrl(request.url(), ".m3u8");
                    if (manifestResult == null) {
                        // If no manifest has been recorded yet, url stays null and the request is sent
                        // unchanged.
                        if (!HlsVKProxySupportDataSourceFactory.getManifestHosts(factory).isEmpty()) {
                            // Only .ts paths are looked up by folder; any other path goes straight
                            // to the fallback below.
                            Pair<String, String> chunkUrl = HlsVKProxySupportDataSourceFactory.parseUrl(request.url(), ".ts");
                            if (chunkUrl != null) {
                                url = HlsVKProxySupportDataSourceFactory.getManifestHosts(factory).get(chunkUrl.second);
                            }
                            // A chunk with no matching manifest falls back to whichever recorded value
                            // the map iterates first. The map is non-empty here.
                            if (url == null) {
                                L.d("error: request chunk, but no manifests here?");
                                url = HlsVKProxySupportDataSourceFactory.getManifestHosts(factory).values().iterator().next();
                            }
                        }
                    } else {
                        // Record the manifest's parsed pair so later .ts chunks with the same second
                        // part map back to it.
                        HlsVKProxySupportDataSourceFactory.getManifestHosts(factory).put(manifestResult.second, manifestResult.first);
                        // For a playlist, url is the proxy host itself, so the rewrite below
                        // leaves its host as it was.
                        url = proxyHost;
                    }
                    if (url != null) {
                        // A found host is used only for requests addressed to the proxy; a chunk
                        // already on another host goes out unchanged.
                        if (TextUtils.equals(proxyHost, request.url().host())) {
                            // Only the host changes; scheme, port, path, query and headers are
                            // kept.
                            return client.newCall(request.newBuilder().url(request.url().newBuilder().host(url).build()).build());
                        }
                    }
                }
            }
            return client.newCall(request);
        }
    }
}
