/*
 * Row that ignores its data. When tapped, it records an analytics event and navigates through
 * ARouter to a route path produced by StringDecoder.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import com.alibaba.android.arouter.launcher.ARouter
import com.wk.wallpaper.databinding.AdapterLazyHomeListItemCallBinding
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import unnamed.Analytics2
import unnamed.StringDecoder

class CallshowBannerHolder(val binding: AdapterLazyHomeListItemCallBinding) :
    BasePaperHolder(binding.root) {

    override fun bind(data: AdapterData<*>) {
        // The click listener is set again on every bind and replaces the previous one.
        binding.root.setOnClickListener {
            Analytics2.trackEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            ARouter.getInstance().build(StringDecoder.decode("")).navigation()
        }
    }


}
