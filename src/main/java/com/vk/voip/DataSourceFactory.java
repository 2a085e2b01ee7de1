/*
 * Every createDataSource call returns the one RawResourceDataSource given at construction, so all
 * users share that instance rather than getting new ones.
 */
package com.vk.voip;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

public final class DataSourceFactory implements DataSource.Factory {
    final RawResourceDataSource source;

    DataSourceFactory(RawResourceDataSource source) {
        this.source = source;
    }

    public DataSource createDataSource() {
        return this.source;
    }
}
