package com.vk.toggle;

/**
 * Sync progress of the toggles. Any code using ordinal() depends on this declaration order.
 */
enum Sync {
    Empty,
    InProgress,
    Done
}
