/*
 * Wraps an XYAdHandler so callers can load, show and query an ad through one object, and forwards
 * every ad event to an optional AdEventDelegate. When StartupHelper.isEnabled() is true and the ad
 * is a reward video, it adds extra steps. On show, it starts the ShakeDetector on the gyroscope
 * and increments a per-timestamp show counter in AdPrefs. Shakes set a boolean in prefs, and
 * closing the ad stops the sensor and reports that boolean through AdReporter. Before loading,
 * loadAd and loadPushCache run checkAdLimit and may refuse the load, answering with onAdFailed and
 * a config report instead.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.hardware.SensorManager
import com.xiang.yun.common.base.common.ad.XYAdPath
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.ad.data.HighEcpmPositionConfigBean
import com.xiang.yun.major.adcore.ad.loader.AdLoader
import com.xiang.yun.major.adcore.core.XYAdHandler
import com.xiang.yun.major.adcore.global.AdSourceType
import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the AdStateListener for its own ShakeDetector, so sensor events come back through
 * onShake.
 */
class AdWrapper : AdStateListener {
    var context: Context? = null
    var adUnitId: String? = null
    var adHandler: XYAdHandler? = null
    /**
     * Read at the moment each callback fires rather than captured at construction, so a delegate
     * assigned after construction still receives later events; when null, events are dropped.
     */
    var listener: AdEventDelegate? = null
    /**
     * Created once per wrapper. Its sensorManager is filled in lazily on each reward-video show
     * and cleared on close, so each showing registers afresh.
     */
    var shakeDetector: ShakeDetector
    /**
     * Holds the boolean that onAdLoaded clears, onShake sets and onAdClosed reads.
     */
    var prefs: AdPrefs

    /**
     * Delegates with no AdInfo2 and no event delegate.
     */
    constructor(context: Context?, request: XYAdRequest) : this(context, request, null)

    /**
     * Delegates with no event delegate; one can still be set later through the listener property.
     */
    constructor(context: Context?, request: XYAdRequest, dj: AdInfo2?) : this(context, request, dj, null)

    constructor(context: Context?, request: XYAdRequest, dj: AdInfo2?, listener: AdEventDelegate?) {
        this.context = context
        // adUnitId is taken from the request once; later whitelist checks in loadAd and
        // loadPushCache use this copy.
        adUnitId = request.oo00oOoO()
        prefs = AdPrefs(context, StringDecoder.decode(""))
        shakeDetector = ShakeDetector.create(context, this)
        this.listener = listener
        // The handler gets an anonymous listener whose callbacks do the wrapper's own work first
        // and then forward to the delegate.
        adHandler = XYAdHandler(context, request, dj, object : AdListener2() {
            override fun onAdShowFailed(error: AdError2?) {
                if (error != null) {
                    StringDecoder.decode("") + error.errorMessage()
                } else {
                    StringDecoder.decode("")
                }
                StringDecoder.decode("")
                this@AdWrapper.listener?.onAdShowFailed(error)
            }

            override fun onRewardFinish() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                this@AdWrapper.listener?.onRewardFinish()
            }

            override fun onAdShowed() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                // The shake and counting logic runs only when StartupHelper is enabled and the
                // handler's current ad is a REWARD_VIDEO; every other ad just forwards onAdShowed.
                if (adHandler != null && StartupHelper.isEnabled()) {
                    val ad = adHandler!!.oOOooOoO()
                    if (ad != null && ad.sourceType() == AdSourceType.REWARD_VIDEO) {
                        val detector = shakeDetector
                        // Registration is skipped when the detector's context reference is null or
                        // its referent is gone, but the show is still counted below.
                        if (detector.contextRef?.get() != null) {
                            if (detector.sensorManager == null) {
                                detector.sensorManager = detector.contextRef!!.get()!!
                                    .getSystemService(StringDecoder.decode("")) as SensorManager
                            }
                            // 4: gyroscope sensor, 3: normal sampling delay
                            detector.sensorManager!!.registerListener(detector, detector.sensorManager!!.getDefaultSensor(4), 3)
                        }
                        // The counter is keyed by StartupHelper.currentTimeStamp(), so it is
                        // read-increment-write. For example, a stored 2 becomes 3, and
                        // checkAdLimit later compares that same keyed value against the delay
                        // setting.
                        AdSettings(context).setActive(false)
                        val f = AdPrefs(context, StringDecoder.decode(""))
                        val c = f.getInt(StartupHelper.currentTimeStamp()) + 1
                        f.putInt(StartupHelper.currentTimeStamp(), c)
                        StringDecoder.decode("") + c
                    } else {
                        StringDecoder.decode("")
                    }
                } else {
                    StringDecoder.decode("")
                }
                StringDecoder.decode("")
                this@AdWrapper.listener?.onAdShowed()
            }

            override fun onAdClicked() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                this@AdWrapper.listener?.onAdClicked()
            }

            override fun onAdClosed() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                if (adHandler != null && StartupHelper.isEnabled()) {
                    val ad = adHandler!!.oOOooOoO()
                    if (ad != null && ad.sourceType() == AdSourceType.REWARD_VIDEO) {
                        val detector = shakeDetector
                        // Unregisters and nulls the manager so a later show fetches and registers
                        // it again; when it is already null, nothing is unregistered.
                        val sensorManager = detector.sensorManager
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(detector)
                            detector.sensorManager = null
                        }
                        // Reads the flag that onShake sets to true during the showing and that
                        // onAdLoaded reset to false, defaulting to false. Only this value varies
                        // in the report call.
                        val hasReward = prefs.getBoolean(StringDecoder.decode(""), false)
                        StringDecoder.decode("") + hasReward
                        StringDecoder.decode("")
                        AdReporter(context).report(false, null, false, hasReward, false, true, null, null)
                    }
                } else {
                    StringDecoder.decode("")
                    StringDecoder.decode("")
                }
                this@AdWrapper.listener?.onAdClosed()
            }

            override fun onAdFailed(message: String?) {
                StringDecoder.decode("") + message
                StringDecoder.decode("")
                this@AdWrapper.listener?.onAdFailed(message)
            }

            override fun onAdLoaded() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                // Clears the shake flag on every load, so a shake from an earlier ad cannot carry
                // into the next close report.
                prefs.putBoolean(StringDecoder.decode(""), false)
                this@AdWrapper.listener?.onAdLoaded()
            }

            override fun onSkippedVideo() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                this@AdWrapper.listener?.onSkippedVideo()
            }

            override fun onVideoFinish() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                this@AdWrapper.listener?.onVideoFinish()
            }

            override fun onStimulateSuccess() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                this@AdWrapper.listener?.onStimulateSuccess()
            }

            override fun onAdExposure() {
                StringDecoder.decode("")
                StringDecoder.decode("")
                this@AdWrapper.listener?.onAdExposure()
            }
        })
    }

    /**
     * Builds a JSON event from the stored JSON config and today's show count, then sends it
     * through AppSdk.reportEvent. It is called only from the refused-load paths of loadAd and
     * loadPushCache.
     */
    fun reportAdConfig() {
        var requestParams = JSONObject()
        try {
            val prefs = AdPrefs(context, StringDecoder.decode(""))
            // If the stored value is not a parsable JSON object, a JSONException is thrown, its
            // stack is printed and nothing is reported; missing fields instead fall back to the
            // opt defaults ("", 0 or false).
            var jsonObject = JSONObject(StartupHelper.getStoredValue(context))
            val showLimitAmount = jsonObject.optString(StringDecoder.decode(""), "")
            val showLimitTime = jsonObject.optString(StringDecoder.decode(""), "")
            val showLimitNum = jsonObject.optInt(StringDecoder.decode(""), 0)
            val isPullByShow = jsonObject.optBoolean(StringDecoder.decode(""), false)
            val isFullScreenShow = jsonObject.optBoolean(StringDecoder.decode(""), false)
            val delayTime = jsonObject.optInt(StringDecoder.decode(""), 0)
            // Uses the same timestamp key that onAdShowed increments, so the report carries the
            // current count.
            val showedNum = prefs.getInt(StartupHelper.currentTimeStamp())
            requestParams.put(StringDecoder.decode(""), showLimitAmount)
            requestParams.put(StringDecoder.decode(""), showLimitTime)
            requestParams.put(StringDecoder.decode(""), showLimitNum)
            requestParams.put(StringDecoder.decode(""), isPullByShow)
            requestParams.put(StringDecoder.decode(""), isFullScreenShow)
            requestParams.put(StringDecoder.decode(""), delayTime)
            requestParams.put(StringDecoder.decode(""), showedNum)
            AppSdk.reportEvent(StringDecoder.decode(""), requestParams)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        StringDecoder.decode("")
        StringDecoder.decode("") + requestParams
    }

    /**
     * When StartupHelper is disabled, the ad always loads. When it is enabled, a whitelisted
     * adUnitId whose checkAdLimit is false is refused instead of loaded.
     */
    fun loadAd() {
        if (context == null || adHandler == null) {
            return
        }
        if (StartupHelper.isEnabled()) {
            val isLimited = checkAdLimit()
            StringDecoder.decode("") + StartupHelper.isWhitelisted(adUnitId)
            StringDecoder.decode("")
            StringDecoder.decode("") + isLimited
            StringDecoder.decode("")
            StringDecoder.decode("") + adUnitId
            StringDecoder.decode("")
            // Example: delay 3 with 3 shows counted makes checkAdLimit false, so a whitelisted
            // unit is refused. With 1 show counted, it returns true and the ad loads.
            if (StartupHelper.isWhitelisted(adUnitId) && !isLimited) {
                // With no delegate, the refusal is silent: no onAdFailed and no config report, but
                // the load is still skipped.
                if (listener != null) {
                    listener?.onAdFailed(StringDecoder.decode(""))
                    reportAdConfig()
                }
                return
            }
            adHandler!!.o0oOO()
        } else {
            adHandler!!.o0oOO()
        }
    }

    val adId: String?
        get() = adHandler?.oooOoo00()

    fun setTag(tag: String?) {
        adHandler?.oO00o0O(tag)
    }

    val adTracker: AdContext?
        get() = adHandler?.oOo00O00()

    /**
     * Applies the same whitelist and limit gate as loadAd, but fills the push cache via
     * loadPushCacheSafe instead of loading.
     */
    fun loadPushCache() {
        if (context == null || adHandler == null) {
            return
        }
        if (StartupHelper.isEnabled()) {
            val isLimited = checkAdLimit()
            val isWhitelisted = StartupHelper.isWhitelisted(adUnitId)
            StringDecoder.decode("") + isWhitelisted
            StringDecoder.decode("")
            StringDecoder.decode("") + isLimited
            StringDecoder.decode("")
            StringDecoder.decode("") + adUnitId
            StringDecoder.decode("")
            if (isWhitelisted && !isLimited) {
                if (listener != null) {
                    listener?.onAdFailed(StringDecoder.decode(""))
                    reportAdConfig()
                }
                return
            }
            adHandler!!.loadPushCacheSafe()
        } else {
            adHandler!!.loadPushCacheSafe()
        }
    }

    val isCacheReady: Boolean
        get() = adHandler?.oO000oOO() ?: false

    fun setAdLoader(loader: AdLoader?) {
        adHandler?.oo0oooo0(loader)
    }

    fun resumeAd() {
        adHandler?.oOo00Oo0()
    }

    fun pause() {
        adHandler?.oo0oOo()
    }

    fun release() {
        adHandler?.o0oOoOo()
    }

    fun trackMGet() {
        adHandler?.trackMGet()
    }

    fun trackMPrepare() {
        adHandler?.trackMPrepare()
    }

    val isAdAvailable: Boolean
        get() = adHandler?.o00O00() ?: false

    fun getAdExtra(key: String?): String? {
        return adHandler?.oo0oOoo0(key)
    }

    /**
     * Returns 0.0 rather than null when there is no handler, despite the nullable type.
     */
    val ecpm: Double?
        get() {
            val handler = adHandler
            return if (handler == null) 0.0 else handler.oooOoo()
        }

    val isAdReady: Boolean
        get() = adHandler?.isReady() ?: false

    val adConfig: AdInfo2?
        get() = adHandler?.o0OoOOO()

    val adType: String?
        get() = adHandler?.oo0o0OO0()

    val isLoaded: Boolean
        get() = adHandler?.o0OoOO00() ?: false

    val isShowing: Boolean
        get() = adHandler?.oO0oOO0O() ?: false

    val isVideoLoaded: Boolean
        get() = adHandler?.oOooOOO0() ?: false

    fun hasError(): Boolean {
        return adHandler?.oOo000() ?: false
    }

    /**
     * Unlike the other boolean queries, this defaults to true when there is no handler.
     */
    fun isFinished(): Boolean {
        return adHandler?.oOOoOOo0() ?: true
    }

    fun reset() {
        adHandler?.Oo00oOo()
    }

    val loader: AdLoader?
        get() = adHandler?.oOoOOo0o()

    fun getCacheCount(key: String?): Int {
        return adHandler?.oo0oOoOo(key) ?: 0
    }

    fun clearAd() {
        adHandler?.ooOO0o0()
    }

    val isExpired: Boolean
        get() = adHandler?.o00oOOO0() ?: false

    val isVideoAd: Boolean
        get() = adHandler?.ooOoOO00() ?: false

    fun getAdConfigValue(key: String?): String? {
        return adHandler?.o0oo0oOo(key)
    }

    fun setAdPath(path: XYAdPath?) {
        adHandler?.oO000oo(path)
    }

    val adSource: String?
        get() = adHandler?.o0OoOOo()

    fun setAdPosition(pos: String?) {
        adHandler?.ooOoO0OO(pos)
    }

    /**
     * Passes -1 as the position to showAd.
     */
    fun show(activity: Activity?) {
        showAd(activity, -1)
    }

    fun showAd(activity: Activity?, position: Int) {
        adHandler?.o0OO00Oo(activity, position)
    }

    /**
     * Only records that a shake happened; the sensor, accuracy and status values go only into a
     * formatted string that is not stored.
     */
    override fun onShake(sensor: Int, accuracy: Int, status: Int) {
        String.format(StringDecoder.decode(""), sensor, accuracy, status)
        StringDecoder.decode("")
        prefs.putBoolean(StringDecoder.decode(""), true)
    }

    /**
     * Returns true when loading is allowed to proceed for a whitelisted unit and false when it
     * should be refused. It reads the delay setting, today's show count and two flags from
     * AdPrefs.
     */
    fun checkAdLimit(): Boolean {
        val f = AdPrefs(context, StringDecoder.decode(""))
        val delayTime = f.getInt(StringDecoder.decode(""))
        val showedNum = f.getInt(StartupHelper.currentTimeStamp())
        val isPullByShow = f.getFlag(StringDecoder.decode(""))
        val delayTimeReached = f.getFlag(StringDecoder.decode(""))
        // When the pull-by-show flag is set, the result is false regardless of counts.
        if (!isPullByShow) {
            // When the delay-reached flag is set, the result is true whatever the counts are.
            if (delayTimeReached) {
                StringDecoder.decode("")
                StringDecoder.decode("")
                return true
            } else {
                StringDecoder.decode("")
                // A delay of zero or less means no waiting period, so the result is true.
                if (delayTime <= 0) {
                    StringDecoder.decode("")
                    return true
                } else {
                    StringDecoder.decode("")
                    // Example: delay 5 with 4 shows gives true; with 5 or more shows it gives
                    // false.
                    return showedNum < delayTime
                }
            }
        } else {
            StringDecoder.decode("")
            StringDecoder.decode("")
            return false
        }
    }

    fun setHighEcpmPosition(item: HighEcpmPositionConfigBean.HighEcpmPositionConfigItem?, tid: Long, tabId: Long) {
        adHandler?.oO0o0Oo(item, tid, tabId)
    }

    val isHighEcpm: Boolean
        get() = adHandler?.o0O00Oo() ?: false

    fun setCustomTag(tag: String?) {
        adHandler?.oooO(tag)
    }

    val adSourceName: String?
        get() = adHandler?.ooOOOooo()

    val currentAd: AdInfo4?
        get() {
            val handler = adHandler
            // Calls oOoOOo0o() twice and returns null when the handler or that loader is null.
            return if (handler != null && handler.oOoOOo0o() != null) handler.oOoOOo0o().oooOoo00() else null
        }

    fun getAdName() = adHandler?.oOOoO0oo()

    fun getAdRequestId() = adHandler?.oo0o00O()

    fun getSlotId() = adHandler?.oOOO00oO()

    val priority: Int
        get() = adHandler?.oo0ooO00() ?: 0

    val adLevel: Int
        get() = adHandler?.oo0ooOO() ?: 0

    /**
     * Asks the handler directly; it is separate from the shake flag kept in prefs.
     */
    fun hasReward(): Boolean {
        return adHandler?.oO0O0Ooo() ?: false
    }
}
