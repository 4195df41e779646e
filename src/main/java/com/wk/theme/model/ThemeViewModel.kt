/*
 * Loads a theme from the service with OkHttp and publishes it through two LiveData values: the
 * whole theme and its list of apps with icons. loadTheme runs asynchronously and posts from
 * OkHttp's callback thread, so observers receive updates on the main thread afterwards.
 * prepareTheme stores each icon in the theme_icons folder of the app cache, where iconBitmap later
 * reads it. Each file name joins the package name with the hash of the icon address, so a changed
 * address leads to a fresh download. The client lives in the companion object, so every instance
 * shares one connection pool.
 */
package com.wk.theme.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.wk.theme.R
import com.wk.theme.model.bean.AppBean
import com.wk.theme.model.bean.ThemeBean
import unnamed.SpHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.ThreadUtils3
import java.io.File
import java.io.IOException

/**
 * Asks the theme service (its address is the string setting theme_service_url) for a theme, and
 * fetches the theme's app icons before the shortcuts are made.
 */
class ThemeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Null after a failed load, so observers must handle a missing theme.
     */
    private val detail = MutableLiveData<ThemeBean?>()
    private val apps = MutableLiveData<List<AppBean>>()

    fun themeDetail(): LiveData<ThemeBean?> = detail

    fun appList(): LiveData<List<AppBean>> = apps

    /** A failed request comes back as null. */
    fun loadTheme(id: Long) {
        // Example: for id 42 the request goes to baseUrl() followed by theme/detail?id=42, so the
        // base address must end with a slash.
        val request = Request.Builder().url(baseUrl() + "theme/detail?id=" + id).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = detail.postValue(null)

            override fun onResponse(call: Call, response: Response) {
                // use closes the response in every case. A non-2xx status, a missing body or JSON
                // that Gson cannot parse each end as null.
                val theme = response.use { if (it.isSuccessful) it.body()?.string() else null }
                    ?.let { try { Gson().fromJson(it, ThemeBean::class.java) } catch (e: JsonSyntaxException) { null } }
                detail.postValue(theme)
                // The app list is posted only for a theme that loaded, so a failure leaves the
                // previous list in place. A theme without icons gives an empty list.
                if (theme != null) apps.postValue(theme.icons ?: emptyList())
            }
        })
    }

    /** Downloads the icons the theme gives its apps, then calls done (off the main thread). */
    fun prepareTheme(theme: ThemeBean, done: () -> Unit) {
        val app = getApplication<Application>()
        ThreadUtils3.runOnBackground {
            theme.icons.orEmpty().forEach { icon ->
                val file = iconFile(app, icon)
                // Icons already cached and icons without an address are skipped, so calling this
                // again fetches only what is missing.
                if (file.exists() || icon.icon_url.isEmpty()) return@forEach
                try {
                    client.newCall(Request.Builder().url(icon.icon_url).build()).execute().use { response ->
                        val body = response.body()
                        // A failed status or a missing body writes nothing, so no file is created
                        // and the next call tries again.
                        if (response.isSuccessful && body != null) file.writeBytes(body.bytes())
                    }
                } catch (e: IOException) {
                    // Removes a partly written file so a later call does not treat it as cached.
                    file.delete()
                }
            }
            // Runs on the background thread after every icon has been tried, whether or not each
            // download succeeded.
            done()
        }
    }

    /**
     * An address saved under SERVICE_URL_KEY wins over the built-in string resource.
     */
    private fun baseUrl(): String =
        SpHelper.getString(SERVICE_URL_KEY, getApplication<Application>().getString(R.string.theme_service_url))

    companion object {
        /** The app setting that overrides the built-in theme_service_url. */
        const val SERVICE_URL_KEY = "theme_service_url"
        private val client = OkHttpClient()

        // Example: package com.a with address x maps to theme_icons/com.a_ followed by
        // x.hashCode() and .png. mkdirs creates the folder on first use.
        fun iconFile(app: Application, icon: AppBean): File =
            File(File(app.cacheDir, "theme_icons").apply { mkdirs() }, icon.package_name + "_" + icon.icon_url.hashCode() + ".png")

        /** The downloaded icon of an app, or null before prepareTheme fetched it. */
        fun iconBitmap(app: Application, icon: AppBean): Bitmap? =
            iconFile(app, icon).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
    }
}
