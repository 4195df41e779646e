package com.wk.wallpaper.realpage.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.NameCache

/** The user's account state as the pages show it: whether the user is vip. */
class MineViewModel : ViewModel() {

    private val vipStatus = MutableLiveData<Boolean>()

    fun getVipStatus(): LiveData<Boolean> = vipStatus

    /** Reads the vip state again, after the user may have paid or signed in elsewhere. */
    fun refresh() {
        vipStatus.postValue(NameCache.isVip())
    }

    fun refreshUserInfo() = refresh()

    fun refreshAccount() = refresh()

    fun refreshMine() = refresh()
}
