/*
 * Copies route arguments from FakeAIResultActivity's intent into its @Autowired fields, keeping
 * each field's current value when an extra is missing.
 */
package com.quavetix.wallpaper.ai

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of FakeAIResultActivity from its intent extras. */
class `FakeAIResultActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as FakeAIResultActivity
    // getString's default argument keeps the field's value when the key is absent. The null check
    // covers an intent that has no extras bundle at all.
    substitute.originUrl = if (null == substitute.intent.extras) substitute.originUrl else substitute.intent.extras!!.getString("originUrl", substitute.originUrl)
    substitute.resultUrl = if (null == substitute.intent.extras) substitute.resultUrl else substitute.intent.extras!!.getString("resultUrl", substitute.resultUrl)
    // Numeric extras are read straight from the intent, whose getters return the supplied default
    // when extras or the key are absent, so no null check is needed.
    substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    substitute.filePath = if (null == substitute.intent.extras) substitute.filePath else substitute.intent.extras!!.getString("filePath", substitute.filePath)
    substitute.text = if (null == substitute.intent.extras) substitute.text else substitute.intent.extras!!.getString("text", substitute.text)
    substitute.styleType = if (null == substitute.intent.extras) substitute.styleType else substitute.intent.extras!!.getString("styleType", substitute.styleType)
    substitute.sizeType = if (null == substitute.intent.extras) substitute.sizeType else substitute.intent.extras!!.getString("sizeType", substitute.sizeType)
    substitute.imageRes = substitute.intent.getIntExtra("imageRes", substitute.imageRes)
    substitute.ratio = substitute.intent.getFloatExtra("ratio", substitute.ratio)
    substitute.strength = substitute.intent.getFloatExtra("strength", substitute.strength)
  }
}
