/*
 * Runs one upload as a job: run hands the task to Upload.run, and execute makes three blocking
 * calls, the server call, the multipart post and the optional save call. It posts Progress 0,
 * Progress 100, then Done or Failed on RxBus under the task's id. Subclasses adjust the calls
 * through params, the result through parse and the stored fields through putArgs.
 */
package com.dalsaza.lite.upload

import android.net.Uri
import com.dalsaza.lite.d.JobsPayload
import com.dalsaza.lite.d.VkInstantJob
import com.vk.api.base.ApiConfig
import com.vk.api.base.ApiRequest
import com.vk.bus.RxBus
import com.vk.core.util.AppContextHolder
import com.vk.instantjobs.InstantJob
import com.vk.instantjobs.InstantJobSerializer
import com.vk.instantjobs.PersistedArgs
import com.vk.upload.base.UploadUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.FileInputStream

/**
 * Uploads one local file (a path, or a file: or content: uri): asks [serverMethod] for an upload address, posts the
 * file there as the form field [fileField] and, when there is a [saveMethod], hands every field of the upload's answer
 * to it. The task's events go on the bus under its id. A negative [ownerId] uploads for that community.
 */
abstract class UploadTask<T>(
    val file: String,
    private val serverMethod: String,
    private val fileField: String,
    private val saveMethod: String?,
    val ownerId: Int = 0
) : VkInstantJob() {
    /**
     * Taken from Upload.nextId when the task is built; deserialize puts the stored id back, so a
     * rebuilt task's events keep the same id.
     */
    private var id = Upload.nextId

    fun getId() = id

    fun setId(id: Int) {
        this.id = id
    }

    /** Adds the task's own parameters to both calls. */
    protected open fun params(request: ApiRequest<*>) {
        // group_id is sent positive: ownerId -42 sends 42, and zero or positive sends nothing.
        if (ownerId < 0) request.param("group_id", -ownerId)
    }

    /** Turns the last answer (of the save call, else of the upload) into the result; by default the answer itself. */
    @Suppress("UNCHECKED_CAST")
    protected open fun parse(json: JSONObject): T = json as T

    /** Writes the task's own arguments beside the file and id. */
    protected open fun putArgs(args: PersistedArgs) {}

    open fun execute(): T {
        val bus = RxBus.instance()
        try {
            bus.post(UploadUtils.Progress(id, 0))
            // The answer must hold response.upload_url, or the JSONException ends in Failed.
            val server = ApiRequest<JSONObject>(serverMethod).also { params(it) }.executeSync().getJSONObject("response")
            val uploaded = post(server.getString("upload_url"))
            bus.post(UploadUtils.Progress(id, 100))
            val result = if (saveMethod == null) parse(uploaded) else {
                val save = ApiRequest<JSONObject>(saveMethod).also { params(it) }
                // Each field of the upload's answer goes to the save call as a string parameter of
                // the same name.
                for (key in uploaded.keys()) save.param(key, uploaded.getString(key))
                parse(save.executeSync())
            }
            bus.post(UploadUtils.Done(id, result))
            return result
        } catch (e: Exception) {
            bus.post(UploadUtils.Failed(id, e))
            // Rethrown after Failed, so the caller of execute sees the error too.
            throw e
        }
    }

    private fun post(url: String): JSONObject {
        val uri = Uri.parse(file)
        // A path with no scheme, such as /sdcard/a.jpg, has a null scheme and is opened as a plain
        // file.
        val input = when (uri.scheme) {
            "content" -> AppContextHolder.context.contentResolver.openInputStream(uri)!!
            "file" -> FileInputStream(uri.path)
            else -> FileInputStream(file)
        }
        // The whole file is read into memory; use closes the stream even when reading fails.
        val bytes = input.use { it.readBytes() }
        val name = uri.lastPathSegment ?: "file"
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(fileField, name, RequestBody.create(MediaType.get("application/octet-stream"), bytes)).build()
        // A blocking call; the body must be one JSON object, and use closes the response.
        ApiConfig.client.newCall(Request.Builder().url(url).post(body).build()).execute().use {
            return JSONObject(it.body()!!.string())
        }
    }

    override fun run(payload: JobsPayload, progressListener: InstantJob.ProgressListener) = Upload.run(this)

    /** Stores a task's file, id and owner, and whatever [putArgs] adds; [create] rebuilds it from them. */
    open class TaskSerializer<T : UploadTask<*>>(private val name: String, private val create: (PersistedArgs) -> T) :
        InstantJobSerializer<T> {
        override fun serialize(job: T, args: PersistedArgs) {
            args.putString("file", job.file)
            args.putInt("id", job.getId())
            args.putInt("owner_id", job.ownerId)
            // Subclasses with more constructor arguments write them in putArgs and read them back
            // in their create lambda.
            job.putArgs(args)
        }

        override fun deserialize(args: PersistedArgs): T = create(args).also { it.setId(args.getInt("id")) }

        override fun getJobName() = name
    }
}
