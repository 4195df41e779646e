/*
 * Builds one row per app or widget name when the dialog is created, with type choosing which list
 * feeds the rows and what each add button does. For apps, the button makes a launcher shortcut
 * whose icon is the bitmap that ThemeViewModel.prepareTheme cached, so icons should be downloaded
 * before this dialog opens. For widgets, it posts the row's index to EventBus2 for whichever page
 * listens there. The rows are not rebuilt after a tap, so labels show the state at creation.
 */
package com.wk.theme.dialog

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.wk.theme.R
import com.wk.theme.model.ThemeViewModel
import com.wk.theme.model.bean.AppBean
import com.wk.theme.model.bean.ThemeWidgetBean
import unnamed.EventBus2
import unnamed.ShortcutHelper
import unnamed.ShortcutTracker
import unnamed.StringDecoder

/**
 * Dresses the home screen: type 0 lists the theme's apps, each added as a shortcut with the
 * theme's icon; type 1 lists the theme's widgets, each handed to the theme page to pin.
 */
class TableDecorationDialog(
    context: Context,
    private val type: Int,
    private val apps: List<AppBean>,
    private val widgets: List<ThemeWidgetBean>
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_table_decoration)
        // Any type other than 0 is treated as the widget list, both here and in the click handler.
        findViewById<TextView>(R.id.tv_title)!!.setText(if (type == 0) R.string.theme_add_icons else R.string.theme_add_widgets)
        findViewById<View>(R.id.btn_close)!!.setOnClickListener { dismiss() }
        val list = findViewById<LinearLayout>(R.id.ll_items)!!
        // A row's index equals the item's position in apps or widgets, which the click handlers
        // rely on to find the item again.
        val names = if (type == 0) apps.map { it.name } else widgets.map { it.name }
        names.forEachIndexed { index, name ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_table_decoration, list, false)
            row.findViewById<TextView>(R.id.tv_item_name)!!.text = name
            val add = row.findViewById<TextView>(R.id.btn_add)!!
            // Apps that ShortcutTracker reports as already created show the added label. The
            // button stays clickable, and tapping it runs addShortcut again.
            if (type == 0 && ShortcutTracker.getInstance().isCreated(apps[index].package_name)) add.setText(R.string.theme_added)
            // Widgets are sent by index, not by object, so the receiver must hold the same widget
            // list in the same order.
            add.setOnClickListener { if (type == 0) addShortcut(apps[index]) else EventBus2.post(StringDecoder.decode(""), index) }
            list.addView(row)
        }
    }

    private fun addShortcut(app: AppBean) {
        // The app's launcher activity is looked up by package name and passed to createShortcut
        // together with that package.
        val launcher = ActivityUtils.getLauncherActivity(app.package_name)
        // Null when prepareTheme has not yet stored this icon; the null reaches createShortcut
        // unchanged.
        val icon = ThemeViewModel.iconBitmap(context.applicationContext as Application, app)
        ShortcutHelper().createShortcut(context, app.package_name, TYPE_THEME_ICON, app.name, icon,
            app.package_name, launcher, false)
    }

    companion object {
        /**
         * Type tag passed to createShortcut with every shortcut this dialog creates.
         */
        const val TYPE_THEME_ICON = "theme_icon"
    }
}
