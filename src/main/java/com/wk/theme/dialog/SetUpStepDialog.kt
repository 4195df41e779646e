/*
 * Reports which set-up step was tapped through onStep and leaves the dialog open, so the callback
 * decides what happens next. Only the close button dismisses it.
 */
package com.wk.theme.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.wk.theme.R

/** The three steps of setting up a theme: 1 wallpaper, 2 app icons, 3 widgets. */
class SetUpStepDialog(context: Context, private val onStep: (Int) -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_up_step)
        // These step numbers are the contract with onStep's caller; changing one changes which
        // step that caller runs.
        findViewById<View>(R.id.btn_step_wallpaper)!!.setOnClickListener { onStep(1) }
        findViewById<View>(R.id.btn_step_icons)!!.setOnClickListener { onStep(2) }
        findViewById<View>(R.id.btn_step_widgets)!!.setOnClickListener { onStep(3) }
        findViewById<View>(R.id.btn_close)!!.setOnClickListener { dismiss() }
    }
}
