/*
 * Builds a flex layout strategy for a given item count, backed by the shared StrategyFor5_10
 * instance.
 */
package com.vk.common.view.flex.strategy

import com.vk.im.ui.views.image_zhukov.Strategy
import com.vk.im.ui.views.image_zhukov.StrategyFor5_10

class FlexLayoutStrategyFor5To10(override val size: Int) : BaseFlexLayoutStrategy() {

    override val strategy: Strategy = StrategyFor5_10.INSTANCE

    init {
        // Runs after strategy is assigned, because property initializers and init blocks execute
        // in declaration order, so prepare() sees both size and strategy.
        prepare()
    }

}
