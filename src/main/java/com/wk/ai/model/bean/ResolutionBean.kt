package com.wk.ai.model.bean

/** An image size the AI creation service offers: [type] is sent back, [desc] is shown. */
class ResolutionBean(var type: String = "", var desc: String = "", var ratio: Float = 0f)
