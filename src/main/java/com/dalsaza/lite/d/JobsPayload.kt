/*
 * Wraps a Context in a data class, so its equality and hashing follow that single private
 * property.
 */
package com.dalsaza.lite.d

import android.content.Context

data class JobsPayload(private val context: Context)
