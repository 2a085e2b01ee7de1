/*
 * Supplies a new five-item FlexLayoutStrategyFor5To10 on every call, whether invoked as a function
 * or through create().
 */
package com.vk.common.view.flex.strategy

internal object Strategy5Factory : () -> FlexLayoutStrategyFor5To10 {

    override fun invoke(): FlexLayoutStrategyFor5To10 = create()

    fun create(): FlexLayoutStrategyFor5To10 {
        return FlexLayoutStrategyFor5To10(5)
    }
}
