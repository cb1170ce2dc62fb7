/*
 * Pairs a beauty parameter type with its FaceBeautyRes as a data class value.
 */
package unnamed

import com.rennovel.filter.beauty.BeautyParamType

public data class FaceBeautyBean(public val key: BeautyParamType, public val faceBeautyRes: FaceBeautyRes)
