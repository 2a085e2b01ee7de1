package com.vk.cameraui.widgets

import android.view.View
import android.view.ViewTreeObserver

class TabsRecycler {
    class LayoutListener(val recycler: TabsRecycler, val position: Int) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // wait until the tabs are laid out before selecting the initial one
            if (this.recycler.layoutManager.B() > 0 && this.recycler.width != 0) {
                // Global layout fires repeatedly, so the listener removes itself to run only once.
                this.recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The view for this position may not exist yet. Its alpha is set only when
                // present.
                if (this.recycler.viewsTabs[this.position] as View? != null) {
                    this.recycler.viewsTabs[this.position]?.alpha = 1.0f
                }
                this.recycler.position = this.position
                // The recycler counts as initialized only after tabs have laid out at a nonzero
                // width.
                this.recycler.inited = true
                this.recycler.globalLayoutListener = null
            }
        }
    }

    class TabsAdapter(val recycler: TabsRecycler) {
        class TabClickListener(val owner: TabsAdapter) : View.OnClickListener {
            override fun onClick(view: View) {
                this.owner.recycler.interceptor.onTabClick(this.owner.recycler.layoutManager.d(view))
            }
        }
    }
}
