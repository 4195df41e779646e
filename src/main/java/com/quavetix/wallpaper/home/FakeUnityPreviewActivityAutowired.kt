/*
 * Copies two int extras from the activity's intent into its fields when ARouter injects it.
 */
package com.quavetix.wallpaper.home

import com.alibaba.android.arouter.facade.template.ISyringe

/** Fills the @Autowired fields of FakeUnityPreviewActivity from its intent extras. */
class `FakeUnityPreviewActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val page = target as FakeUnityPreviewActivity
        // A missing extra keeps the field's current value, so its declared default stands.
        page.lastPosition = page.intent.getIntExtra("lastPosition", page.lastPosition)
        page.wallpaperType = page.intent.getIntExtra("wallpaperType", page.wallpaperType)
    }
}
