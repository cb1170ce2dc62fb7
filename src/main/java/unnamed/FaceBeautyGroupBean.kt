package unnamed

/**
 * A group of beauty items under one title, such as the lipstick shades.
 */
data class FaceBeautyGroupBean(val faceBeautyRes: FaceBeautyRes, val items: List<FaceBeautyBean>)
