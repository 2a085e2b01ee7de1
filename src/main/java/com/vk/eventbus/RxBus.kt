package com.vk.eventbus

/** The app's event bus under the name the settings screens import. */
typealias RxBus = com.vk.bus.RxBus
