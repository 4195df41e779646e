package com.wk.ai.model.bean

/** A painting style the AI creation service offers: [type] is sent back, [desc] is shown. */
class StyleBean(var type: String = "", var desc: String = "", var imageRes: Int = 0)
