/*
 * Explains adding widgets by hand. The watch button closes the dialog and opens TutorialActivity
 * from the dialog's own context; close only dismisses.
 */
package com.wk.theme.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.wk.theme.R
import com.wk.theme.activity.TutorialActivity

/** Tells how to add widgets by hand, with the tutorial video a tap away. */
class WidgetVideoTutorialDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_widget_video_tutorial)
        findViewById<View>(R.id.btn_watch)!!.setOnClickListener {
            // Dismissed before the activity starts, so nothing of the dialog is left showing when
            // the user returns.
            dismiss()
            context.startActivity(Intent(context, TutorialActivity::class.java))
        }
        findViewById<View>(R.id.btn_close)!!.setOnClickListener { dismiss() }
    }
}
