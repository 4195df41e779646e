package com.xm.interaction.model

/** One Unity wallpaper scene of the 3D/4D list: its scene, its default settings and its preview. */
data class Wp3DItemData(
    var id: Int = 0,
    var name: String = "",
    var scene_name: String = "",
    var preview_img: String = "",
    var config: String = "{}"
)
