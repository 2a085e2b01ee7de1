package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's raw resource data source (ExoPlayer is not served): the bytes of the app's raw resources.
 */
public final class RawResourceDataSource implements DataSource {
    private final Context context;

    public RawResourceDataSource(Context context) {
        this.context = context;
    }
}
