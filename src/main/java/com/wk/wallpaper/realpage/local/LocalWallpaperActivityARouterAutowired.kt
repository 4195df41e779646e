/*
 * ARouter injector that copies intent extras into LocalWallpaperActivity: the record from a
 * serializable extra, and mode from an int extra that keeps the field's current value when the
 * extra is absent.
 */
package com.wk.wallpaper.realpage.local

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.wk.wallpaper.bean.WallPaperSourceBean

import unnamed.StringDecoder

// ARouter finds this class by the name "<activity class>$$ARouter$$Autowired".
class `LocalWallpaperActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LocalWallpaperActivity
        // A missing extra gives null here, and initView then finishes the activity.
        substitute.wallpaper = substitute.intent.getSerializableExtra(StringDecoder.decode("")) as WallPaperSourceBean.RecordsBean?
        substitute.mode = substitute.intent.getIntExtra(StringDecoder.decode(""), substitute.mode)
    }
}
