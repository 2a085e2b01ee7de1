/*
 * Maps an article list to its element at index 0, for streams that need a single article.
 */
package com.vk.common.links

import com.vk.dto.articles.Article
import com.dalsaza.lite.data.VKList

import io.reactivex.functions.Function

internal object FirstArticleFunction : Function<VKList<Article>, Article> {
    override fun apply(list: VKList<Article>): Article {
        return list[0]
    }
}
