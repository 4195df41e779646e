/*
 * Holds the selected 4D preview as LiveData: loadPreview builds a Preview4dData from its arguments
 * and posts it, and pages observe it through getPreviewData.
 */
package com.wk.wallpaper.realpage.wallpaper4d.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.wk.wallpaper.bean.Preview4dData

/** The 4D preview page's state: the wallpaper selected for preview. */
class Preview4dViewModel {
    private val previewData = MutableLiveData<Preview4dData>()

    fun getPreviewData(): LiveData<Preview4dData> = previewData

    /** Selects a wallpaper for preview; observers get its data on the main thread. */
    fun loadPreview(wallpaperId: String, wallpaperType: Int, categoryId: String, newUser: Boolean, sourceId: Int) {
        // postValue may be called from any thread; if several posts land before the main thread
        // runs, observers see only the last.
        previewData.postValue(Preview4dData(wallpaperId, wallpaperType, categoryId, newUser, sourceId))
    }
}
