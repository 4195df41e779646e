/*
 * Builds each request from baseUrl plus a path and sends it with one shared OkHttp client. call
 * hands the reply text, or null, to a handler on OkHttp's thread, which parses it with Gson and
 * posts to the matching LiveData. Keyword and config requests post nothing on failure, while
 * creations always post a result.
 */
package com.wk.ai.model

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beckonandroid.server.ctseligib.a.R
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.wk.ai.model.bean.AiConfigBean
import com.wk.ai.model.bean.AiResultBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import unnamed.SpHelper

/**
 * Talks to the AI creation service, whose address the setting ai_service_url gives: the
 * prompt keywords, the offered sizes and styles, and the creations (text to image, image to image).
 */
class AIViewModel : ViewModel() {

    private val keywordLiveData = MutableLiveData<List<String>>()
    private val configLiveData = MutableLiveData<AiConfigBean>()
    private val resultLiveData = MutableLiveData<AiResultBean?>()
    private val gson = Gson()

    fun getKeywordLiveData(): LiveData<List<String>> = keywordLiveData

    fun getConfigLiveData(): LiveData<AiConfigBean> = configLiveData

    fun getResultLiveData(): LiveData<AiResultBean?> = resultLiveData

    fun requestKeywords() {
        // A failed or unparsable reply leaves the last keywords in place.
        call(Request.Builder().url(baseUrl() + "keywords").build()) { body ->
            body?.let { keywordLiveData.postValue(gson.fromJson(it, object : TypeToken<List<String>>() {}.type)) }
        }
    }

    fun requestConfig() {
        call(Request.Builder().url(baseUrl() + "config").build()) { body ->
            body?.let { configLiveData.postValue(gson.fromJson(it, AiConfigBean::class.java)) }
        }
    }

    fun createFromText(text: String, styleType: String, sizeType: String) {
        create("text2img", mapOf("text" to text, "styleType" to styleType, "sizeType" to sizeType))
    }

    fun createFromImage(text: String, styleType: String, sizeType: String, strength: Float, filePath: String) {
        val file = File(filePath)
        // A path that is not a file sends an empty image. The file is read whole and encoded on
        // the calling thread.
        val image = if (file.isFile) Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) else ""
        create(
            "img2img",
            mapOf("text" to text, "styleType" to styleType, "sizeType" to sizeType, "strength" to strength, "image" to image)
        )
    }

    /** A creation that fails comes back as an empty result. */
    private fun create(path: String, params: Map<String, Any>) {
        val body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(params))
        // A failure posts AiResultBean(""), so observers always hear back and can detect a missing
        // image by the empty string.
        call(Request.Builder().url(baseUrl() + path).post(body).build()) { json ->
            resultLiveData.postValue(json?.let { gson.fromJson(it, AiResultBean::class.java) } ?: AiResultBean(""))
        }
    }

    /**
     * The stored setting wins over the built-in string. Paths are appended with no separator, so
     * the value has to end in "/".
     */
    private fun baseUrl(): String =
        SpHelper.getString(SERVICE_URL_KEY, Utils.getApp().getString(R.string.ai_service_url))

    /**
     * The handlers run on OkHttp's thread, which is why results go through postValue.
     */
    private fun call(request: Request, onBody: (String?) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = onBody(null)

            override fun onResponse(call: Call, response: Response) {
                // Reading the body inside use closes the response, and a non-2xx reply counts as
                // having no body.
                val body = response.use { if (it.isSuccessful) it.body()?.string() else null }
                try {
                    onBody(body)
                } catch (e: JsonSyntaxException) {
                    onBody(null)
                }
            }
        })
    }

    companion object {
        /** The app setting that overrides the built-in ai_service_url. */
        const val SERVICE_URL_KEY = "ai_service_url"
        /**
         * Reads time out after 60 seconds, and such a timeout reaches the handler as null.
         */
        private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
    }
}
