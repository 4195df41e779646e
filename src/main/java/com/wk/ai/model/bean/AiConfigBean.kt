package com.wk.ai.model.bean

/** What the AI creation service offers: its sizes and styles. */
class AiConfigBean(
    var resolutionList: List<ResolutionBean>? = null,
    var styleList: List<StyleBean>? = null,
)
