/*
 * Plays a video in a VideoPlayView that is built in code and added to the R.id.content container,
 * not taken from the inflated binding. Playback is unlocked once the view reports its load
 * complete, and the lifecycle pause and resume only call the view's unlocked-state methods. The
 * player is released when the window detaches. A listener receives the player's state callbacks
 * and logs errors. findCachedView keeps findViewById results in a map until clearViewCache empties
 * it.
 */
package com.wk.theme.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blizzard.tool.base.activity.AbstractActivity
import com.wk.theme.R
import com.wk.theme.databinding.ActivityTutorialBinding
import com.wk.wallpaper.realpage.details.view.VideoPlayView
import unnamed.ErrorLogger
import unnamed.StatusBarUtils
import unnamed.StringDecoder

class TutorialActivity: AbstractActivity<ActivityTutorialBinding>() {

    /**
     * Assigned in initView; the lifecycle overrides touch it, so reaching them before initView
     * runs throws for an uninitialized lateinit.
     */
    private lateinit var videoPlayView: VideoPlayView
    private val viewCache = mutableMapOf<Int, View?>()

    override fun initView() {
        StatusBarUtils.setStatusBarMode(this, false)
        videoPlayView = VideoPlayView(this)
        videoPlayView.setOnVideoStateListener(videoStateListener)
        val contentLayout = findViewById<ViewGroup>(R.id.content)
        // The !! throws if no content container is found, so the view is never added silently to
        // nothing.
        contentLayout!!.addView(videoPlayView)
        // Registered before playUrl, so the callback is already set when loading starts.
        videoPlayView.setLoadCompleteListener {
            startVideo(this)
        }
        videoPlayView.playUrl(StringDecoder.decode(""))
    }
    override fun inflateBinding(inflater: LayoutInflater): ActivityTutorialBinding {
        return ActivityTutorialBinding.inflate(inflater)
    }
    override fun initData() {}

    /**
     * Acts on the passed activity's view; initView passes this, so it is the same player.
     */
    private fun startVideo(activity: TutorialActivity) {
        activity.videoPlayView.unlockPlayback()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoPlayView.releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        videoPlayView.pauseIfUnlocked()
    }

    override fun onResume() {
        super.onResume()
        videoPlayView.resumeIfUnlocked()
    }

    // Looks up a view by id and remembers it for later calls
    @Suppress("unused")
    fun findCachedView(resId: Int): View? {
        // Only non-null results are stored, so an id that finds no view is looked up again on
        // every call.
        return viewCache.get(resId) ?: findViewById<View>(resId)?.also { viewCache.put(resId, it) }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    private val videoStateListener: VideoPlayView.VideoStateListener = object : VideoPlayView.VideoStateListener {
        override fun onVideoRotation(rotation: Int) {
            StringDecoder.decode("")
            StringDecoder.decode("")
        }

        override fun onFirstFrame(cost: Int) {
            StringDecoder.decode("")
            StringDecoder.decode("")
        }

        override fun onBufferingStart(code: Int) {
            StringDecoder.decode("")
            StringDecoder.decode("")
        }

        override fun onAudioRender(audioFrameSize: Int) {
            StringDecoder.decode("")
            StringDecoder.decode("")
        }

        override fun onBufferingEnd(code: Int) {
            StringDecoder.decode("")
            StringDecoder.decode("")
        }

        override fun onError(errorCode: Int, reason: String) {
            StringDecoder.decode("")
            StringDecoder.decode("") + errorCode
            // Logs the reason and code joined by a colon, e.g. reason "io" and code 404 give
            // "io:404".
            ErrorLogger.log("$reason:$errorCode")
        }

        override fun onUnlocked() {
            StringDecoder.decode("")
            StringDecoder.decode("")

        }

        override fun onLocked() {
            StringDecoder.decode("")
            StringDecoder.decode("")
        }
    }
}
