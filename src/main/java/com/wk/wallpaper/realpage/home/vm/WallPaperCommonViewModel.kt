/*
 * Holds the household wallpapers as LiveData for the pages. loadHouseholdList queries the dao and
 * posts the rows whose wheel state is not 0. While the LiveData has an active observer, its reload
 * lambda stays registered with Db.addSettingListener.
 */
package com.wk.wallpaper.realpage.home.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.kylin.room.Db
import com.kylin.room.data.SettingInfo

/**
 * The household wallpapers: the wallpapers set before (state 1 or 2, newest first) that are still
 * in the household rotation (wheel state not 0).
 */
class WallPaperCommonViewModel(application: Application) : AndroidViewModel(application) {

    // Reloaded while observed whenever the setting table changes (a wallpaper added or taken out)
    private val householdList = object : MutableLiveData<List<SettingInfo>>() {
        // A single stored lambda, so removeSettingListener receives the same instance that
        // addSettingListener got.
        private val reload: () -> Unit = { loadHouseholdList() }
        override fun onActive() = Db.addSettingListener(reload)
        override fun onInactive() = Db.removeSettingListener(reload)
    }

    fun getHouseholdList(): LiveData<List<SettingInfo>> = householdList

    fun loadHouseholdList() {
        // postValue delivers on the main thread; if two loads post before delivery, only the last
        // list arrives.
        Db.withDao { dao ->
            householdList.postValue(dao.findByStates(listOf(1, 2)).filter { it.wheelState != 0 })
        }
    }
}
