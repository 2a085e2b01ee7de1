/*
 * Inline comment holder that shows only text, using its own layout.
 */
package com.vk.newsfeed.holders.inline

import android.view.ViewGroup

open class TextInlineCommentHolder(parent: ViewGroup) : InlineCommentHolder(2131493622, parent)
