package com.vk.upload

class DocumentUploadJob {
    class Params {
        /**
         * Empty companion object, usable as a receiver for companion extension functions.
         */
        companion object
    }
}
