/*
 * Every refresh, under any of its four names, posts NameCache's vip flag and then a new
 * HuaHuaVipMsg. Because postValue is used, several quick refreshes may reach observers only once,
 * with the latest values.
 */
package com.wk.wallpaper.realpage.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tools.base.viewmodel.HuaHuaVipMsg
import unnamed.NameCache

/** The user's account state as the pages show it: whether the user is vip. */
class MineViewModel : ViewModel() {

    private val vipStatus = MutableLiveData<Boolean>()

    private val loginResult = MutableLiveData<HuaHuaVipMsg>()

    fun getVipStatus(): LiveData<Boolean> = vipStatus

    /** A message each time the account state has been read again. */
    fun getLoginResult(): LiveData<HuaHuaVipMsg> = loginResult

    /** Reads the vip state again, after the user may have paid or signed in elsewhere. */
    fun refresh() {
        vipStatus.postValue(NameCache.isVip())
        // A new object on each refresh, so observers never get the same instance twice.
        loginResult.postValue(HuaHuaVipMsg())
    }

    fun refreshUserInfo() = refresh()

    fun refreshAccount() = refresh()

    fun refreshMine() = refresh()
}
