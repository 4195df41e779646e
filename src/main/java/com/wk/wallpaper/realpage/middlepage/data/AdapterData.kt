package com.wk.wallpaper.realpage.middlepage.data

/**
 * One item of a middle-page list: its view type, its data (a wallpaper record, a list of them, a
 * banner's ad position...) and, for ad items, the ad position to request.
 */
class AdapterData<T>(var type: Int, var data: T? = null, var adPosition: String = "")
