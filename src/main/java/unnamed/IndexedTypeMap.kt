/*
 * Maps the view id of each box in the beauty panel to the beauty parameter that box sets, so a box
 * group's checked id becomes a parameter with one lookup. The entries are added in init, so every
 * instance starts with the same 25, whatever initialCapacity is; that argument only sizes the
 * table. A lookup for an id that is not here returns null.
 */
package unnamed

import com.rennovel.blink.android.R
import com.rennovel.filter.beauty.BeautyParamType

/**
 * The beauty panel's boxes by view id: the id a box group reports when a box is checked, mapped to
 * the parameter that box sets.
 */
class IndexedTypeMap(initialCapacity: Int) : HashMap<Int, BeautyParamType>(initialCapacity) {
    /**
     * Runs after the HashMap constructor, so all entries are there once construction returns;
     * putting an id a second time would replace its parameter.
     */
    init {
        // Three skin boxes: smoothing, sharpening and whitening.
        put(R.id.beauty_box_blur_level, BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH)
        put(R.id.beauty_box_sharpen, BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN)
        put(R.id.beauty_box_color_level, BeautyParamType.TYPE_BEAUTY_FACE_WHITEN)
        // Eight reshape boxes. The cheek-thinning box sets the overall face reshape value.
        put(R.id.beauty_box_pouch, BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH)
        put(R.id.beauty_box_nasolabial, BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS)
        put(R.id.beauty_box_cheek_thinning, BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL)
        put(R.id.beauty_box_face_cut, BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT)
        put(R.id.beauty_box_eye_enlarge, BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE)
        put(R.id.beauty_box_eye_bright, BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE)
        put(R.id.beauty_box_intensity_nose, BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE)
        put(R.id.beauty_box_tooth_whiten, BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH)
        // Ten lipstick boxes, one shade each.
        put(R.id.beauty_box_makeup_lipstick_fu_gu_hong, BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG)
        put(R.id.beauty_box_makeup_lipstick_shao_nv_fen, BeautyParamType.TYPE_MAKEUP_LIP_SHAONVFEN)
        put(R.id.beauty_box_makeup_lipstick_yuan_qi_ju, BeautyParamType.TYPE_MAKEUP_LIP_YUANQIJU)
        put(R.id.beauty_box_makeup_lipstick_xi_you_se, BeautyParamType.TYPE_MAKEUP_LIP_XIYOUSE)
        put(R.id.beauty_box_makeup_lipstick_xi_gua_hong, BeautyParamType.TYPE_MAKEUP_LIP_XIGUAHONG)
        put(R.id.beauty_box_makeup_lipstick_si_rong_hong, BeautyParamType.TYPE_MAKEUP_LIP_SIRONGHONG)
        put(R.id.beauty_box_makeup_lipstick_zang_ju_se, BeautyParamType.TYPE_MAKEUP_LIP_ZANGJUSE)
        put(R.id.beauty_box_makeup_lipstick_mei_zi_se, BeautyParamType.TYPE_MAKEUP_LIP_MEIZISE)
        put(R.id.beauty_box_makeup_lipstick_shan_hu_se, BeautyParamType.TYPE_MAKEUP_LIP_SHANHUSE)
        put(R.id.beauty_box_makeup_lipstick_dou_sha_fen, BeautyParamType.TYPE_MAKEUP_LIP_DOUSHAFEN)
        // Four eyebrow boxes: brown, black, bold black and thin black.
        put(R.id.beauty_box_makeup_eyebrow_brown, BeautyParamType.TYPE_MAKEUP_EYEBROW_ZONGSE)
        put(R.id.beauty_box_makeup_eyebrow_black, BeautyParamType.TYPE_MAKEUP_EYEBROW_HEISE)
        put(R.id.beauty_box_makeup_eyebrow_bold_black, BeautyParamType.TYPE_MAKEUP_EYEBROW_CUHEI)
        put(R.id.beauty_box_makeup_eyebrow_thin_black, BeautyParamType.TYPE_MAKEUP_EYEBROW_XIHEI)
    }
}
