/*
 * Offers two choices at the bottom of the screen, and each choice closes the dialog before running
 * its callback, so neither callback finds this dialog still showing.
 */
package com.wk.theme.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.wk.theme.R

/** Before setting up: watch an ad to go on, or open the membership page. */
class SetUpThemeDialog(
    context: Context,
    private val onSetUp: () -> Unit,
    private val onMembership: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_up_theme)
        // Only the gravity changes; the size still comes from the layout and the dialog theme.
        window?.setGravity(Gravity.BOTTOM)
        findViewById<View>(R.id.btn_watch_ad)!!.setOnClickListener {
            // Dismissing first means a callback that opens an ad, a page or another dialog starts
            // with this one already gone.
            dismiss()
            onSetUp()
        }
        findViewById<View>(R.id.btn_membership)!!.setOnClickListener {
            dismiss()
            onMembership()
        }
    }
}
