/*
 * Loads profiles by member id. With CACHE it answers from storage alone. Any other source queries
 * the server, stores the profiles and emits an update event tagged with changerTag. The builder
 * collects members one at a time and starts from CACHE with no tag.
 */
package com.vk.im.engine.commands.etc

import com.vk.api.base.ApiRequest
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.internal.api_parsers.ProfilesParser
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import org.json.JSONObject

class ProfilesInfoGetArgs(val members: List<Member>, val source: Source, val awaitNetwork: Boolean, val changerTag: Any?) {
    class ProfilesInfoGetArgsBuilder {
        private val members = ArrayList<Member>()
        private var source = Source.CACHE
        private var awaitNetwork = false
        private var changerTag: Any? = null

        fun member(member: Member) = apply { members.add(member) }

        fun source(source: Source) = apply { this.source = source }

        fun awaitNetwork(await: Boolean) = apply { awaitNetwork = await }

        fun changerTag(tag: Any?) = apply { changerTag = tag }

        fun build() = ProfilesInfoGetArgs(members, source, awaitNetwork, changerTag)
    }
}

/**
 * Profiles of users and communities, from the cache, or fetched (users.get, groups.getById), stored and announced.
 */
class ProfilesGetCmd(private val args: ProfilesInfoGetArgs) : ImEngineCmd<ProfilesInfo> {
    override fun execute(env: ImEnvironment): ProfilesInfo {
        val ids = args.members.map { it.id }
        // From the cache, nothing is stored or announced.
        if (args.source == Source.CACHE) return env.storage.getUsers(ids)
        val info = ProfilesInfo()
        // Positive ids are users and negative ids are communities: ids 5, -3 and 0 send user_ids 5
        // and group_ids 3, and 0 goes to neither.
        ids.filter { it > 0 }.takeIf { it.isNotEmpty() }?.let { users ->
            val r = ApiRequest<JSONObject>("users.get").param("user_ids", users.joinToString(",")).param("fields", "photo_100").executeSync()
            info.merge(ProfilesParser.parseUsers(r.getJSONArray("response")))
        }
        // Community ids are sent without their sign, and the answer array is wrapped as "groups"
        // for the shared parser.
        ids.filter { it < 0 }.takeIf { it.isNotEmpty() }?.let { groups ->
            val r = ApiRequest<JSONObject>("groups.getById").param("group_ids", groups.joinToString(",") { "${-it}" }).executeSync()
            info.merge(ProfilesParser.parse(JSONObject().put("groups", r.getJSONArray("response"))))
        }
        // Stored and announced even when nothing was fetched, in which case info is empty.
        env.storage.putUsers(info.all())
        env.emitEvent(args.changerTag, OnProfilesUpdateEvent(args.changerTag, info))
        return info
    }
}
