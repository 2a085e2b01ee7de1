/*
 * Gives a bound, mutable Kotlin property reference to a PollBackgroundAdapter's selectionItem. get
 * and set cast the stored receiver back to the adapter and forward to that property.
 */
package com.vk.poll.adapters

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable reference to [PollBackgroundAdapter.selectionItem] bound to an adapter instance.
 */
internal class SelectionItemReference(adapter: PollBackgroundAdapter) : MutablePropertyReference0(adapter) {
    public override val name: String
        get() = "selectionItem"

    public override fun getSignature(): String {
        // JVM descriptor of the property's getter, which returns Object.
        return "getSelectionItem()Ljava/lang/Object;"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PollBackgroundAdapter::class.java)
    }

    public override fun get(): Any? {
        return (receiver as PollBackgroundAdapter).selectionItem
    }

    public override fun set(lambda: Any?) {
        (receiver as PollBackgroundAdapter).selectionItem = lambda
    }
}
