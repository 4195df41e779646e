/*
 * Base class for widget view holders that fill either a live View tree or a RemoteViews with text,
 * images, tints and click intents, and that load widget content through subclass hooks. A caller
 * starts with loadWidgetRequest, directly or through inflateRemoteView. That method records the
 * request's autoUpdate, pinned and resourceId values, then asks the subclass for content through
 * onLoadWidget or onRequestRemoteUpdate, depending on useRemoteUpdate. Subclasses report back
 * through an Action3 of (Int, Long, RemoteViews?), which the nested wrappers move onto the main
 * thread before delivery. The helper setters return silently when handed a null view, so
 * subclasses can pass views that may be absent.
 */
package com.calderio.balalaper.widget.widgets

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.cf.balalaper.widget.provider.WidgetType
import com.app.balalaper.widget.provider.WidgetUpdateRequest
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import unnamed.Action0
import unnamed.Action1
import unnamed.Action3
import unnamed.RoundedBitmapCache
import unnamed.ThreadUtils3

abstract class WidgetViewHolder(val context: Context, private val widgetName: String) {
    /**
     * Overwritten on each loadWidgetRequest; pinned and resourceId fall back to false and 0 when
     * the request leaves them null.
     */
    private var autoUpdate: Boolean = true
    private var pinned: Boolean = false
    private var clickCallback: Action1<Int>? = null
    private var resourceId: Int = 0

    fun isSupported(): Boolean = true
    open fun getDefaultTitle(): String = ""
    open fun isRefreshable(): Boolean = false
    open val priority: Int get() = 0

    open fun getStringFormatted(i: Int, vararg strArr: Any?): String =
        Utils.getApp().getString(i, *strArr)

    open fun getStringResource(i: Int): String = Utils.getApp().getString(i)

    fun getClickCallback(): Action1<Int>? = clickCallback
    fun isPinned(): Boolean = pinned
    fun getResourceId(): Int = resourceId
    fun setClickCallback(hxVar: Action1<Int>?) {
        clickCallback = hxVar
    }

    /**
     * Does nothing when no callback has been set, so clicks that arrive before setClickCallback
     * are dropped.
     */
    fun notifyClick(i: Int) {
        val callback = clickCallback ?: return
        callback.invoke(i)
    }

    /**
     * Draws the source onto a new bitmap of the same size through an SRC_IN filter, so every pixel
     * keeps its alpha but takes colour i; the input bitmap is left unchanged. A null source config
     * falls back to ARGB_8888.
     */
    open fun tintBitmap(bitmap: Bitmap?, i: Int): Bitmap? {
        if (bitmap == null) return bitmap
        val createBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(createBitmap)
        val paint = Paint()
        paint.colorFilter = PorterDuffColorFilter(i, PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return createBitmap
    }

    open fun tintImageView(imageView: ImageView?, num: Int?) {
        if (imageView == null || num == null) return
        imageView.setColorFilter(num, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Unlike setImageBitmapTinted, the tint here uses setColorFilter's default SRC_ATOP mode
     * rather than going through tintImageView's SRC_IN.
     */
    open fun setImageResourceTinted(imageView: ImageView?, i: Int, num: Int? = null) {
        if (imageView == null) return
        imageView.setImageResource(i)
        if (num != null) imageView.setColorFilter(num)
    }

    open fun setImageBitmapTinted(imageView: ImageView?, bitmap: Bitmap?, num: Int? = null) {
        if (imageView == null) return
        imageView.setImageBitmap(bitmap)
        if (num != null) tintImageView(imageView, num)
    }

    open fun setImageBitmap(imageView: ImageView?, bitmap: Bitmap?) {
        if (imageView == null) return
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Exactly one of image or background is shown. A bitmap clears the background to null, while a
     * null bitmap clears the image and puts a PaintDrawable of colour i with corner radius f
     * behind it.
     */
    open fun setImageOrRoundedBackground(
        imageView: ImageView?,
        bitmap: Bitmap?,
        i: Int,
        f: Float
    ) {
        if (imageView == null) return
        val paintDrawable: PaintDrawable?
        if (bitmap != null) {
            paintDrawable = null
            imageView.setImageBitmap(bitmap)
        } else {
            paintDrawable = PaintDrawable(i)
            paintDrawable.setCornerRadius(f)
            imageView.setImageBitmap(null)
        }
        imageView.setBackground(paintDrawable)
    }

    /**
     * Writes into the view's existing LayoutParams, so the view must already have them; i is the
     * width and i2 the height.
     */
    open fun setViewSize(view: View?, i: Int, i2: Int) {
        if (view == null) return
        view.getLayoutParams().width = i;
        view.getLayoutParams().height = i2;
    }

    open fun enableAutoSizeText(textView: TextView?) {
        if (textView == null) return
        // Type 1 is TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM, which scales text to fit using the
        // default size bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, 1);
    }

    /**
     * Each argument left null keeps the view's current value; num2 is a View visibility constant.
     */
    open fun setTextViewStyle(
        textView: TextView?, str: String? = null, num: Int? = null, typeface: Typeface? = null, num2: Int? = null
    ) {
        if (textView == null) return
        if (str != null) {
            textView.setText(str)
        }
        if (num != null) {
            textView.setTextColor(num)
        }
        if (typeface != null) {
            textView.setTypeface(typeface)
        }
        if (num2 != null) {
            textView.setVisibility(num2)
        }
    }

    open fun setProgress(progressBar: ProgressBar?, i: Int) {
        if (progressBar == null) return
        progressBar.setProgress(i)
    }

    /**
     * Runs the same load path as widget updates but ends in ViewInflater; loadWidgetRequest still
     * wraps that callback, so inflation happens on the main thread.
     */
    fun inflateRemoteView(str: String, viewGroup: ViewGroup, hxVar: Action1<View?>) {
        loadWidgetRequest(WidgetUpdateRequest(str, false), ViewInflater(this, viewGroup, hxVar))
    }

    /**
     * Null arguments leave that property untouched. f is applied last in unit 2,
     * TypedValue.COMPLEX_UNIT_SP, so a size of 14f means 14sp.
     */
    open fun setRemoteTextView(
        remoteViews: RemoteViews?,
        i: Int,
        str: String? = null,
        num: Int? = null,
        f: Float? = null,
        num2: Int? = null
    ) {
        if (remoteViews == null) return
        if (str != null) {
            remoteViews.setTextViewText(i, str)
        }
        if (num != null) {
            remoteViews.setTextColor(i, num)
        }
        if (num2 != null) {
            remoteViews.setViewVisibility(i, num2)
        }
        if (f == null) return
        remoteViews.setTextViewTextSize(i, 2, f)
    }

    /**
     * A null resource id clears the image by setting a null bitmap instead of leaving the previous
     * one.
     */
    open fun setRemoteImageResource(remoteViews: RemoteViews?, i: Int, num: Int?) {
        if (remoteViews == null) return
        if (num != null) {
            remoteViews.setImageViewResource(i, num)
        } else remoteViews.setImageViewBitmap(i, null as Bitmap?)
    }

    open fun setRemoteImageBitmap(remoteViews: RemoteViews?, i: Int, bitmap: Bitmap?) {
        if (remoteViews == null) return
        remoteViews.setImageViewBitmap(i, bitmap);
    }

    /**
     * When bitmap is null, a bitmap from RoundedBitmapCache built from i2, i3, i4 and f is set in
     * its place.
     */
    open fun setRemoteImageOrPlaceholder(
        remoteViews: RemoteViews?,
        i: Int,
        bitmap: Bitmap?,
        i2: Int,
        i3: Int,
        i4: Int,
        f: Float
    ) {
        if (remoteViews == null) return
        var bitmap2: Bitmap? = bitmap;
        if (bitmap == null) {
            bitmap2 = RoundedBitmapCache.INSTANCE.getRoundedBitmap(i2, i3, i4, f);
        }
        remoteViews.setImageViewBitmap(i, bitmap2);
    }

    /**
     * No click is registered when num is null, because createLaunchPendingIntent then returns
     * null.
     */
    open fun setRemoteClickIntent(
        context: Context,
        remoteViews: RemoteViews,
        i: Int,
        i2: Int,
        str: String,
        num: Int?
    ) {
        val pendingIntent = createLaunchPendingIntent(context, str, num, i2);
        if (pendingIntent == null) return
        remoteViews.setOnClickPendingIntent(i, pendingIntent);
    }

    /**
     * Builds an intent that starts the launcher activity of package str in a new task.
     * FLAG_UPDATE_CURRENT reuses an existing PendingIntent that has the same request code and
     * intent, updating it instead of creating another.
     */
    open fun createLaunchPendingIntent(context: Context, str: String, num: Int?, i: Int): PendingIntent? {
        if (num == null) return null
        val intent = Intent()
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setClassName(str, ActivityUtils.getLauncherActivity(str))
        // request code: num in the upper bits, i in the low byte
        val i2 = (num shl 8) + i
        // The tracking helper is called with the same request code, intent and flags both before
        // and after PendingIntent.getActivity.
        PushAutoTrackHelper.hookIntentGetActivity(context, i2, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val activity = PendingIntent.getActivity(context, i2, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        PushAutoTrackHelper.hookPendingIntentGetActivity(activity, context, i2, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return activity
    }

    fun getWidgetName(): String = widgetName
    fun isAutoUpdate(): Boolean = autoUpdate

    /**
     * With the default false and both load hooks empty, a request handled by this base class never
     * invokes its callback; subclasses override these to produce content.
     */
    open fun useRemoteUpdate(): Boolean = false
    open fun onViewInflated(view: View?) {}
    open fun onSelectItem(i: Int, z: Boolean? = true) {}
    open fun onRequestRemoteUpdate(str: String, ix0Var: Action3<Int, Long, RemoteViews?>) {}
    open fun onLoadWidget(
        str: String?,
        z: Boolean,
        num: Int?,
        widgetType: WidgetType,
        ix0Var: Action3<Int, Long, RemoteViews>
    ) {}

    /**
     * Flags are stored before either hook runs, so isPinned and the other getters already reflect
     * this request inside the subclass hook.
     */
    open fun loadWidgetRequest(
        widgetUpdateRequest: WidgetUpdateRequest,
        ix0Var: Action3<Int, Long, RemoteViews?>
    ) {
        this.autoUpdate = widgetUpdateRequest.autoUpdate
        this.pinned = widgetUpdateRequest.pinned ?: false
        this.resourceId = widgetUpdateRequest.resourceId ?: 0
        // Remote mode passes the whole request to onLoadWidget; otherwise only the name goes to
        // onRequestRemoteUpdate. Either way the callback is wrapped so that delivery happens on
        // the main thread.
        if (useRemoteUpdate()) {
            onLoadWidget(
                widgetUpdateRequest.name,
                widgetUpdateRequest.autoUpdate,
                widgetUpdateRequest.resourceId,
                widgetUpdateRequest.type,
                ThreadSafeUpdateForwarder(this, ix0Var)
            )
            return
        }
        onRequestRemoteUpdate(widgetUpdateRequest.name, ThreadSafeUpdate(this, ix0Var))
    }

    /**
     * Compares the main looper's thread with the current one. On the main thread the callback runs
     * synchronously before this returns; otherwise it is posted through ThreadUtils3 and runs
     * later.
     */
    fun runOnMainThread(ix0Var: Action3<Int, Long, RemoteViews?>, i: Int, j: Long, remoteViews: RemoteViews?) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            ThreadUtils3.runOnMainThread(Runnable { ix0Var.invoke(i, j, remoteViews) });
        } else {
            ix0Var.invoke(i, j, remoteViews);
        }
    }

    class ThreadSafeUpdate(
        private val viewHolder: WidgetViewHolder,
        private val update: Action3<Int, Long, RemoteViews?>
    ) : Action3<Int, Long, RemoteViews?> {

        override fun invoke(i: Int, j: Long, remoteViews: RemoteViews?) {
            viewHolder.runOnMainThread(update, i, j, remoteViews);
        }
    }

    class ThreadSafeUpdateForwarder(
        private val viewHolder: WidgetViewHolder,
        private val update: Action3<Int, Long, RemoteViews?>
    ) : Action3<Int, Long, RemoteViews?> {

        override fun invoke(i: Int, j: Long, remoteViews: RemoteViews?) {
            viewHolder.runOnMainThread(update, i, j, remoteViews);
        }
    }

    /**
     * Captures one callback result so it can be replayed later as a no-argument action.
     */
    class RemoteUpdateAction(
        private val update: Action3<Int, Long, RemoteViews?>,
        private val position: Int,
        private val timestamp: Long,
        private val views: RemoteViews?
    ) : Action0 {

        override fun invoke() {
            update.invoke(position, timestamp, views);
        }
    }

    /**
     * Final callback of inflateRemoteView. It inflates the RemoteViews with the application
     * context, using group only as the parent for layout parameters, so the view is returned and
     * not added. The resulting view goes first to onViewInflated and then to the caller; a null
     * RemoteViews yields a null view for both.
     */
    class ViewInflater(
        private val viewHolder: WidgetViewHolder, private val group: ViewGroup, private val hxVar: Action1<View?>
    ) : Action3<Int, Long, RemoteViews?> {

        override fun invoke(i: Int, j: Long, remoteViews: RemoteViews?) {
            val remoteView = remoteViews?.apply(viewHolder.context.applicationContext, group);
            viewHolder.onViewInflated(remoteView);
            hxVar.invoke(remoteView);
        }
    }

}
