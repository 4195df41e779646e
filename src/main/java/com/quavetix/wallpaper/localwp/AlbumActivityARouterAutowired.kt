/*
 * Fills an AlbumActivity's albumType, selectFile and maxFileSize from the launching intent's
 * extras of the same names. Each field's current value is the fallback, so an extra left out of
 * the route keeps the defaults of 1, false and Long.MAX_VALUE.
 */
package com.quavetix.wallpaper.localwp

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AlbumActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as AlbumActivity
        substitute.albumType = substitute.getIntent().getIntExtra("albumType", substitute.albumType)
        substitute.selectFile = substitute.getIntent().getBooleanExtra("selectFile", substitute.selectFile)
        substitute.maxFileSize = substitute.getIntent().getLongExtra("maxFileSize", substitute.maxFileSize)
    }
}
