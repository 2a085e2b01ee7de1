package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer's data source (ExoPlayer is not served): a source of media bytes, and its factory.
 */
public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
