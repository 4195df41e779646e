/*
 * Picks push notifications from a locally cached list and shows them. refreshPush fetches the list
 * from the server at most once per 15 minutes outside debug, and PushListCallback stores the
 * result as JSON in ConfigStore. pendingPush() shows matching entries from that cache at once.
 * startTimer instead re-reads the cache every 30 seconds through checkOtherSetting. Both paths use
 * the two comparators to fill the shared pendingPush and otherPush fields. They then drop any bean
 * whose stored show count has reached its limit; on the timer path, otherPush is also held back by
 * its protect time.
 */
package com.elravo.pushactivity

import android.app.KeyguardManager
import android.os.PowerManager
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.network.response.IResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import unnamed.ApiCreator
import unnamed.ApiRequest
import unnamed.CollectionUtil
import unnamed.ConfigStore
import unnamed.DebugConfig2
import unnamed.NotificationUtil
import unnamed.PushTimeUtil
import unnamed.StringDecoder
import unnamed.TimeUtil

/**
 * 本地通知判定器
 *
 * @classname：LocalNotificationJudge
 */
object LocalNotificationJudge {

    private val logTag = StringDecoder.decode("")

    /** 定时器间隔，单位：秒 */
    private const val INTERVAL_SECONDS = 30L

    /**
     * Converts minutes to milliseconds in invokeAfterProtectTime; for example, 30 minutes becomes
     * 30 * 60000 = 1,800,000 ms.
     */
    private const val MILLIS_PER_MINUTE = 1000 * 60

    /** 定时器订阅者 */
    private var subscription: Disposable? = null

    private var cachedData: ByteArray? = null
    private var cachedIndex = -1

    /** 将要展示的通知 */
    private var pendingPush: PushBean? = null
    /** 将要展示的另一条通知 */
    @JvmStatic
    var otherPush: PushBean? = null
        private set

    /**
     * Scans the list in order and takes the first bean that meets all of these: both times are
     * non-empty and contain the decoded marker, the type is empty or equals the decoded value, and
     * PushTimeUtil reports the current time inside the trimmed range. That bean is stored in
     * pendingPush and the method returns true; later matches are ignored. On false, pendingPush is
     * left unchanged.
     */
    private fun pendingPushComparator(pushBeen: ArrayList<PushBean>): Boolean {
        for (bean in pushBeen) {
            if (TextUtils.isEmpty(bean.startTime) || TextUtils.isEmpty(bean.endTime))
                continue
            if (bean.startTime.contains(StringDecoder.decode("")) &&
                bean.endTime.contains(StringDecoder.decode(""))
            ) {
                if (TextUtils.isEmpty(bean.type)
                    || !TextUtils.isEmpty(bean.type) && bean.type == StringDecoder.decode("")
                ) {
                    if (PushTimeUtil.isInTimeRange(bean.startTime.trim(), bean.endTime.trim())) {
                        pendingPush = bean
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Mirrors pendingPushComparator, but the type must be non-empty and equal the decoded value,
     * so beans with an empty type can only become pendingPush. A match is written to otherPush.
     */
    private fun otherPushComparator(pushBeen: ArrayList<PushBean>): Boolean {
        for (bean in pushBeen) {
            if (TextUtils.isEmpty(bean.startTime) || TextUtils.isEmpty(bean.endTime))
                continue
            if (bean.startTime.contains(StringDecoder.decode("")) &&
                bean.endTime.contains(StringDecoder.decode(""))
            ) {
                if (!TextUtils.isEmpty(bean.type) && bean.type == StringDecoder.decode("")) {
                    if (PushTimeUtil.isInTimeRange(bean.startTime.trim(), bean.endTime.trim())) {
                        otherPush = bean
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 开启定时器
     */
    @JvmStatic
    fun startTimer() {
        // Disposing any earlier subscription first keeps repeated calls from stacking intervals;
        // each call restarts the 30-second countdown.
        cancelTimer()
        StringDecoder.decode("")
        // The first tick comes 30 seconds after subscribing. Ticks are observed on the main
        // thread, so the ConfigStore reads and notification calls in checkOtherSetting run there.
        subscription = Observable.interval(INTERVAL_SECONDS, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                StringDecoder.decode("")
                onTimerTick()
            }
    }

    /**
     * 申请刷新PUSH
     */
    fun refreshPush() {
        if (!DebugConfig2.isDebug()) {
            // For example, if the last fetch was stored at 10:00, a call at 10:14 returns early,
            // while a call at 10:15 or later fetches; in debug builds every call fetches.
            if (System.currentTimeMillis() - ConfigStore.getLong(StringDecoder.decode("")) < 15 * 60 * 1000) {
                StringDecoder.decode("")
                return // 15分钟内取一次数据
            }
        }
        StringDecoder.decode("")
        // The timestamp is saved before the request, so a failed fetch still starts a new
        // 15-minute window.
        ConfigStore.putLong(StringDecoder.decode(""), System.currentTimeMillis())
        fetchPushList()
    }

    /**
     * When the cache is missing or does not parse, this only requests a refresh and returns. The
     * fetched list is used by a later call or timer tick, because the request completes through
     * its callback.
     */
    fun pendingPush() {
        val json = ConfigStore.getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(json)) {
            refreshPush()
            StringDecoder.decode("")
            return
        }
        val array = JSON.parseArray(json, PushBean::class.java)
        if (array == null) {
            refreshPush()
            StringDecoder.decode("")
            return
        }
        if (DebugConfig2.isDebug()) {
            for (p in array) {
                StringDecoder.decode("") + p
            }
        }
        // The comparator replaces this preset when it finds a match, and the show branch below
        // runs only in that case.
        pendingPush = array[0]
        val pushList = array as ArrayList<PushBean>
        if (pendingPushComparator(pushList)) {
            StringDecoder.decode("") + pendingPush
            // On this path both beans are shown independently, with no protect-time delay.
            if (isBelowShowLimit(pendingPush)) {
                StringDecoder.decode("")
                NotificationUtil.showNotification(Utils.getApp(), pendingPush)
            } else {
                StringDecoder.decode("")
            }
        } else {
            StringDecoder.decode("")
        }
        if (otherPushComparator(pushList)) {
            StringDecoder.decode("") + otherPush
            if (isBelowShowLimit(otherPush)) {
                StringDecoder.decode("")
                NotificationUtil.showNotification(Utils.getApp(), otherPush)
            } else {
                StringDecoder.decode("")
            }
        } else {
            StringDecoder.decode("")
        }
    }

    /**
     * 是否为处于保护期内的 OPPO 手机
     */
    private fun isOppoAllowed(): Boolean {
        if (!RomUtils.isOppo()) {
            return false
        }
        // True only on OPPO ROMs while the protection window from isProtectActive is still
        // running.
        return if (isProtectActive()) {
            StringDecoder.decode("")
            true
        } else {
            StringDecoder.decode("")
            false
        }
    }

    /**
     * 保护期是否仍有效
     */
    private fun isProtectActive(): Boolean {
        val endTime = ConfigStore.getLong(
            StringDecoder.decode(""),
            -1
        )
        // A missing value (-1) means the window was never set, so it is started as now plus 24
        // hours and counted as active.
        if (endTime == -1.toLong()) {
            // 设置默认保护期为24小时
            ConfigStore.putLong(StringDecoder.decode(""), TimeUtil.hoursLater(24).toLong())
            return true
        }
        return System.currentTimeMillis() < endTime
    }

    /**
     * 是否处于锁屏状态
     */
    private fun isKeyguardLocked(): Boolean? {
        val keyguardManager = Utils.getApp().getSystemService(StringDecoder.decode("")) as KeyguardManager
        return keyguardManager.inKeyguardRestrictedInputMode()
    }

    /**
     * 屏幕是否亮着
     */
    private fun isScreenOn(): Boolean? {
        val powerManager = Utils.getApp().getSystemService(StringDecoder.decode("")) as PowerManager
        return powerManager.isInteractive
    }

    /**
     * Cancel timer if any.
     */
    private fun cancelTimer() {
        // Setting the field to null after dispose lets the next call skip disposal.
        if (subscription != null) {
            subscription?.dispose()
            subscription = null
        }
    }

    /**
     * 定时检测 PUSH
     */
    private fun onTimerTick() {
        checkOtherSetting()
    }

    /**
     * 从缓存的 PUSH 列表中选出两条待展示的通知，另一条在保护期过后展示
     */
    private fun checkOtherSetting() {
        // Clears leftovers from pendingPush() or an earlier tick, so a bean that no longer
        // qualifies is not shown again.
        pendingPush = null
        otherPush = null
        val json = ConfigStore.getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(json)) {
            StringDecoder.decode("")
            return
        }
        val array = JSON.parseArray(json, PushBean::class.java)
        // In debug builds this only builds a string for each bean.
        if (DebugConfig2.isDebug()) {
            for (p in array) {
                StringDecoder.decode("") + p
            }
        }
        val pushList = array as ArrayList<PushBean>
        if (pendingPushComparator(pushList)) {
            StringDecoder.decode("") + pendingPush
            if (isBelowShowLimit(pendingPush)) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
                pendingPush = null
            }
        } else {
            StringDecoder.decode("")
            pendingPush = null
        }
        if (otherPushComparator(pushList)) {
            StringDecoder.decode("") + otherPush
            if (isBelowShowLimit(otherPush)) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
                otherPush = null
            }
        } else {
            StringDecoder.decode("")
            otherPush = null
        }
        // When neither kind qualifies, nothing is shown on this tick.
        if (pendingPush == null && otherPush == null) {
            StringDecoder.decode("")
            return
        }
        // pendingPush can be null here if only otherPush qualified; it is passed to
        // NotificationUtil as is.
        NotificationUtil.showNotification(Utils.getApp(), pendingPush)
        val other = otherPush
        if (other != null) {
            // The lambda runs synchronously inside invokeAfterProtectTime, so the otherPush field
            // still holds the same bean as other.
            invokeAfterProtectTime(other) {
                StringDecoder.decode("")
                StringDecoder.decode("")
                NotificationUtil.showNotification(Utils.getApp(), otherPush)
            }
        }
    }

    /**
     * 当显示达到次数后，不再显示
     */
    private fun isBelowShowLimit(bean: PushBean?): Boolean {
        // The shown count is read per bean id under PushTimeUtil's prefix and defaults to 0. For
        // example, 2 stored against a limit of 3 gives true, and 3 gives false; a null bean always
        // gives false.
        if (bean == null) return false
        val showTimes = ConfigStore.getInt(
            PushTimeUtil.showCountKeyPrefix() + bean.id,
            0
        )
        val message = StringDecoder.decode("") + bean.id +
            StringDecoder.decode("") + showTimes +
            StringDecoder.decode("") + bean.showTimes
        return showTimes < bean.showTimes
    }

    /**
     * 拉取 PUSH 列表
     */
    private fun fetchPushList() {
        // The request completes through PushListCallback, which fills the cache read by
        // pendingPush() and checkOtherSetting.
        ApiRequest.newRequest(ApiCreator.createUrl(StringDecoder.decode("")))
            .execute(
                PushListCallback()
            )
    }

    /**
     * 如果 newProtectTime 为 0 或已经超时，直接执行；
     * newProtectTime 时间窗之内则不执行
     */
    private fun invokeAfterProtectTime(p: PushBean?, function: () -> Unit) {
        if (p == null) {
            return
        }
        // A protect time of 0 minutes means no delay, so the action runs at once.
        if (p.newProtectTime == 0) {
            StringDecoder.decode("")
            function.invoke()
            return
        }
        val time = ConfigStore.getLong(StringDecoder.decode(""))
        // Elapsed time is measured from a timestamp kept in ConfigStore. For example, with
        // newProtectTime 30 (1,800,000 ms), an elapsed 2,000,000 ms runs the action, while
        // 1,000,000 ms only builds a message. Nothing is queued for later; the next timer tick
        // checks again.
        if (p.newProtectTime * MILLIS_PER_MINUTE < Calendar.getInstance().timeInMillis - time) {
            StringDecoder.decode("")
            function.invoke()
            return
        }
        val message = StringDecoder.decode("") + p.newProtectTime + StringDecoder.decode("") +
            (Calendar.getInstance().timeInMillis - time) / 1000 + StringDecoder.decode("")
    }

    /**
     * PUSH 列表请求回调，成功后缓存列表
     */
    private class PushListCallback : IResponse<ArrayList<PushBean>> {

        override fun onSuccess(data: ArrayList<PushBean>) {
            // A non-empty list replaces the cached JSON; an empty result keeps the previous cache.
            if (CollectionUtil.isNotEmpty(data)) {
                ConfigStore.putString(StringDecoder.decode(""), JSON.toJSONString(data))
                StringDecoder.decode("")
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
                StringDecoder.decode("")
            }
        }

        /**
         * A failure leaves the cache unchanged, and because refreshPush already saved the
         * timestamp, outside debug the next fetch waits 15 minutes.
         */
        override fun onFailure(code: String?, message: String) {
            StringDecoder.decode("")
            val log = StringDecoder.decode("") + code + StringDecoder.decode("") + message
        }
    }

}
