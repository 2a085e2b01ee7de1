package com.vk.sharing.target;

import java.util.ArrayList;

/**
 * When run, passes the loaded targets to TargetsLoader.onTargetsLoaded through two parent links.
 */
class TargetsLoader$5$1$1 implements Runnable {
    final TargetsLoader$5$1 parent;
    final ArrayList targets;

    TargetsLoader$5$1$1(TargetsLoader$5$1 parent, ArrayList targets) {
        this.parent = parent;
        this.targets = targets;
    }

    @Override
    public void run() {
        TargetsLoader.onTargetsLoaded(this.parent.parent.loader, this.targets);
    }
}
