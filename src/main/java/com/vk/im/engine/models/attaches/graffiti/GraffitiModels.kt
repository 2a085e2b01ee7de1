package com.vk.im.engine.models.attaches.graffiti

import com.vk.im.engine.models.Image

/**
 * Модель граффити аттача
 *
 * @property graffitiId         идентификатор граффити
 * @property ownerId            идентификатор владельца граффити
 * @property imagePreviews      список превью для граффити
 * @property accessKey          ключ доступа
 */
class GraffitiModels(
        private val graffitiId: Int,
        private val ownerId: Int,
        private val imagePreviews: List<Image>,
        private val accessKey: String
) {
    /**
     * Gives the id passed to the constructor, unchanged.
     */
    fun getGraffitiId(): Int = graffitiId

    /**
     * Returns the list reference held since construction; no copy is made here.
     */
    fun getImagePreviews(): List<Image> = imagePreviews

    fun getAccessKey(): String = accessKey
}
