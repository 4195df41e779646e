/*
 * Copies the "position" and "previewMode" int extras into the matching fields of a
 * UnityPreviewActivity; an absent extra leaves the field at its current value.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/** Fills the @Autowired fields of UnityPreviewActivity from its intent extras. */
class `UnityPreviewActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val page = target as UnityPreviewActivity
        page.position = page.intent.getIntExtra("position", page.position)
        page.previewMode = page.intent.getIntExtra("previewMode", page.previewMode)
    }
}
