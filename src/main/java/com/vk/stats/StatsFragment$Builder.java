package com.vk.stats;

import com.vk.navigation.Navigator;

final class Builder extends Navigator {
    public Builder() {
        super(StatsFragment.class);
    }

    public final StatsFragment.Builder withProfileId(int id) {
        this.args.putInt("args_id", id);
        // The type is stored as its ordinal, so reordering StatsFragment.Type changes what stored
        // arguments mean.
        this.args.putInt("args_type", StatsFragment.Type.PROFILE.ordinal());
        return this;
    }

    public final StatsFragment.Builder withGroupId(int id) {
        this.args.putInt("args_id", id);
        this.args.putInt("args_type", StatsFragment.Type.GROUP.ordinal());
        return this;
    }
}
