/*
 * A configurable prompt whose setters only store values. onCreate, which runs on the first show,
 * copies them into the layout, so everything must be set before show. Several setters are aliases:
 * setMessage, setImage, setButtonText, setListener and setDialogListener. Both buttons close the
 * dialog first and then report to the callback. The dismiss listener reports onDismiss for every
 * way of closing, the buttons included.
 */
package com.wk.wallpaper.realpage.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.wk.wallpaper.R
import unnamed.AdCallback2

/**
 * The app's two-button prompt: optional image, title, content and tip. The confirm button reports
 * onClose (and onButton1), the cancel button onShow; closing the dialog reports onDismiss.
 * [name] is the prompt's name given by the caller.
 */
class NormalDialog(context: Context, val name: String) : AppCompatDialog(context) {

    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var tip: CharSequence? = null
    private var imageRes = 0
    private var confirmText: CharSequence? = null
    private var cancelText: CharSequence? = null
    private var cancelVisible = true
    private var callback: AdCallback2? = null

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_normal)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The title is set even when null, which leaves the view empty.
        findViewById<TextView>(R.id.tv_title)!!.text = title
        showText(R.id.tv_content, content)
        showText(R.id.tv_tip, tip)
        // 0 means no image; the image view then keeps the layout's own visibility.
        if (imageRes != 0) {
            findViewById<ImageView>(R.id.iv_image)!!.apply {
                setImageResource(imageRes)
                visibility = View.VISIBLE
            }
        }
        val confirm = findViewById<TextView>(R.id.tv_confirm)!!
        // Without custom text, the layout's label stays.
        confirmText?.let { confirm.text = it }
        confirm.setOnClickListener {
            dismiss()
            callback?.onClose()
            // A confirm tap therefore reports onClose, onButton1 and, through the dismiss
            // listener, onDismiss.
            callback?.onButton1()
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel)!!
        cancelText?.let { cancel.text = it }
        // Hidden with GONE, so the cancel button takes no room.
        cancel.visibility = if (cancelVisible) View.VISIBLE else View.GONE
        cancel.setOnClickListener {
            dismiss()
            callback?.onShow()
        }
        setOnDismissListener { callback?.onDismiss() }
    }

    private fun showText(id: Int, text: CharSequence?) {
        // Null or empty text leaves the view as the layout has it, hidden or not.
        if (!text.isNullOrEmpty()) {
            findViewById<TextView>(id)!!.apply {
                this.text = text
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Overrides Dialog.setTitle to store the text only; nothing reaches the window title, which
     * FEATURE_NO_TITLE removes anyway.
     */
    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setContent(content: CharSequence?) {
        this.content = content
    }

    fun setMessage(message: CharSequence?) = setContent(message)

    fun setTip(tip: CharSequence?) {
        this.tip = tip
    }

    fun setIconRes(res: Int) {
        imageRes = res
    }

    fun setImage(res: Int) = setIconRes(res)

    fun setConfirmText(text: CharSequence?) {
        confirmText = text
    }

    fun setButtonText(text: CharSequence?) = setConfirmText(text)

    fun setCancelText(text: CharSequence?) {
        cancelText = text
    }

    fun setCancelVisible(visible: Boolean) {
        cancelVisible = visible
    }

    fun setDismissible(dismissible: Boolean) {
        // Controls the back key and outside touches together; false leaves the two buttons as the
        // user's only way to close it.
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
    }

    fun setCallback(callback: AdCallback2?) {
        this.callback = callback
    }

    fun setListener(listener: AdCallback2?) = setCallback(listener)

    fun setDialogListener(listener: AdCallback2?) = setCallback(listener)
}
