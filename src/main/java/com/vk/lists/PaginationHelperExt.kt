/*
 * Calls builder.build(view), which sets the view's helper and starts loading the first page.
 */
package com.vk.lists

object PaginationHelperExt {
    /** Builds the helper on this view, which starts loading the first page. */
    @JvmStatic
    fun attach(builder: PaginationHelper.PaginationHelperBuilder, view: AbstractPaginatedView): PaginationHelper = builder.build(view)
}
