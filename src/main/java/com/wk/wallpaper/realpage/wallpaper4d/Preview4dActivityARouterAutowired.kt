/*
 * Copies intent extras into Preview4dActivity's autowired fields through ARouter's ISyringe hook.
 * inject casts the target to Preview4dActivity. Each read passes the field's current value as the
 * default, so a missing extra leaves the declared initializer in place.
 */
package com.wk.wallpaper.realpage.wallpaper4d

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.StringDecoder

class `Preview4dActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as Preview4dActivity
        activity.wallpaperType = activity.intent.getIntExtra(
            StringDecoder.decode(""),
            activity.wallpaperType
        )
        // categoryId is read from the extras bundle only when one exists. Otherwise the field
        // keeps its current value.
        activity.categoryId = if (activity.intent.extras == null) activity.categoryId else activity.intent.extras!!.getString(
            StringDecoder.decode(""),
            activity.categoryId
        )
        activity.pageNumber = activity.intent.getIntExtra(
            StringDecoder.decode(""),
            activity.pageNumber
        )
        activity.isNewUser = activity.intent.getBooleanExtra(
            StringDecoder.decode(""),
            activity.isNewUser
        )
        activity.noAdPaperId = activity.intent.getLongExtra(
            StringDecoder.decode(""),
            activity.noAdPaperId
        )
        activity.initialPosition = activity.intent.getIntExtra(
            StringDecoder.decode(""),
            activity.initialPosition
        )
        activity.sourceType = activity.intent.getIntExtra(
            StringDecoder.decode(""),
            activity.sourceType
        )
    }
}
