/*
 * Builds a GET request, lets OkHttp run it on its own thread, and streams a successful body into
 * the file at path, overwriting any file already there.
 */
package com.tools.base.utils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/** Downloads a file off the main thread; the callback gets the saved file, or null on failure. */
object FileDownloadUtil {

    private val client = OkHttpClient()

    fun download(url: String, path: String, callback: (File?) -> Unit) {
        // A malformed url makes the builder throw, and the callback then gets null at once on the
        // caller's thread.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            callback(null)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(null)

            override fun onResponse(call: Call, response: Response) {
                val file = File(path)
                val saved = response.use {
                    val body = it.body()
                    // A non-2xx reply or a missing body leaves any existing file untouched.
                    if (!it.isSuccessful || body == null) return@use false
                    try {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { out -> body.byteStream().copyTo(out) }
                        true
                    } catch (e: IOException) {
                        // A failed write removes the partly written file.
                        file.delete()
                        false
                    }
                }
                // Runs on OkHttp's thread, not the main thread.
                callback(if (saved) file else null)
            }
        })
    }
}
