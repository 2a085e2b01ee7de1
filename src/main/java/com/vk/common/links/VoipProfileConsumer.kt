/*
 * Looks up the stored profile id in the loaded profiles info. If it is found, it starts a call
 * with the caller name and video flag and reports success; otherwise it reports failure to the
 * callback.
 */
package com.vk.common.links

import com.vk.im.engine.models.ProfilesInfo
import com.vk.voip.VoipViewModel
import com.dalsaza.lite.im.ImCompat

import io.reactivex.functions.Consumer

internal class VoipProfileConsumer(private val profileId: Int, private val callerName: String, private val video: Boolean, private val callback: OpenCallback?) : Consumer<ProfilesInfo> {
    override fun accept(info: ProfilesInfo) {
        val profile = info.getProfile(profileId)
        if (profile != null) {
            VoipViewModel.startCall(ImCompat.toUserProfile(profile), callerName, video)
            callback?.onSuccess()
        } else {
            callback?.onFailure()
        }
    }
}
