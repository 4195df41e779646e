package com.wk.ai.model.bean

/** A finished creation: the image as base64 (empty when the service found no result). */
class AiResultBean(var imageBase64: String? = null)
