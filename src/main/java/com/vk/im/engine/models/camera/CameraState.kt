package com.vk.im.engine.models.camera

/**
 * Режим открытия камеры
 */
enum class CameraState(
        private val id: Int
) {
    /**
     * Режим фото
     */
    PHOTO(1),

    /**
     * Режим видео
     */
    VIDEO(2),

    /**
     * Режим съемки для историй.
     */
    STORY(3),

    REVERSE(4),

    /**
     * Режим трансляции
     */
    LIVE(5);

    /**
     * Returns the number given to the constant, not its ordinal.
     */
    fun getId(): Int {
        return id
    }

    companion object
}
