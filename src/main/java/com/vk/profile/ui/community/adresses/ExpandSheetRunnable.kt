package com.vk.profile.ui.community.adresses

// Expands the bottom sheet and registers the host as its callback
internal class ExpandSheetRunnable(private val host: SheetHelper) : Runnable {

    override fun run() {
        // 3 is BottomSheetBehavior's expanded state; the host gets sheet callbacks only after this
        // runs.
        host.fragment.bottomSheetBehavior.setState(3)
        host.fragment.bottomSheetBehavior.setBottomSheetCallback(host)
    }
}
