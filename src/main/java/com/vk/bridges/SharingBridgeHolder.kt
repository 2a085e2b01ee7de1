/*
 * Shared sharingBridge slot; a read before assignment throws UninitializedPropertyAccessException.
 */
package com.vk.bridges

lateinit var sharingBridge: SharingBridge
