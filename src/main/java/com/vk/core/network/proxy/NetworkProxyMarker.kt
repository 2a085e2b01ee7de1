/*
 * Declares a class whose private constructor prevents any instance.
 */
package com.vk.core.network.proxy

class NetworkProxyMarker private constructor()
