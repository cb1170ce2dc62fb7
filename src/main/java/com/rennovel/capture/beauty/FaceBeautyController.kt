/*
 * Keeps the face-beauty panel's item lists and parameter tables, and turns panel choices into
 * calls on a BeautyEffectEngine. Construction first fills the skin, shape, filter and style lists.
 * It then seeds paramValues and styledMakeupValues: skin and shape values come from the preset for
 * the settings' presetType, and lip, eyebrow, filter and style values are fixed.
 * FaceBeautySettings holds the live choices. Each setter first zeroes the previous lip, eyebrow,
 * filter or style on the engine, then writes the new choice into the settings and pushes its
 * intensity. The getters resolve user-set values first, then presets or built-in defaults, then 0.
 * applySettings and the two commit methods replay those values, or the seeded defaultValue, to the
 * engine.
 */
package com.rennovel.capture.beauty

import com.rennovel.blink.android.R
import com.rennovel.capture.beauty.FaceBeautySettings.StyledMakeupParamType.Filter_Intensity
import com.rennovel.capture.beauty.FaceBeautySettings.StyledMakeupParamType.Makeup_Intensity
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.beauty.BeautyParamType.TYPE_FILTER_NONE
import com.rennovel.filter.beauty.BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE
import com.rennovel.filter.beauty.BeautyParamType.TYPE_MAKEUP_LIP_NONE
import com.rennovel.filter.beauty.BeautyParamType.TYPE_NONE
import com.rennovel.filter.beauty.BeautyParamType.TYPE_STYLED_MAKEUP_BAIXI
import com.rennovel.filter.beauty.BeautyParamType.TYPE_STYLED_MAKEUP_HANXI
import com.rennovel.filter.beauty.BeautyParamType.TYPE_STYLED_MAKEUP_NONE
import com.rennovel.filter.beauty.BeautyParamType.TYPE_STYLED_MAKEUP_QISE
import com.rennovel.filter.beauty.BeautyParamType.TYPE_STYLED_MAKEUP_SHUAIQI
import com.rennovel.filter.beauty.BeautyParamType.TYPE_STYLED_MAKEUP_ZHIYAFANGZHUANG
import com.rennovel.filter.beauty.EffectDataManager.FaceBeautyPresetType
import unnamed.BeautyEffectEngine
import unnamed.BeautyPresetConfig
import unnamed.FaceBeautyBean
import unnamed.FaceBeautyGroupBean
import unnamed.FaceBeautyRes
import unnamed.IndexedTypeMap
import unnamed.ParamRange

/**
 * effectDataManager is read only for presetsByType. faceBeautySettings is read and written by
 * every setter and is the state that hasAnyBeautyApplied inspects. faceBeautyListener receives
 * every engine call. Once the constructor returns, paramValues holds an entry for each skin,
 * shape, lip, eyebrow and filter key built here, and styledMakeupValues holds one for each of the
 * five styles.
 */
class FaceBeautyController(
    private val effectDataManager: BeautyPresetConfig,
    private val faceBeautySettings: FaceBeautySettings,
    private val faceBeautyListener: BeautyEffectEngine
) {
    /* ============================================================
     *                     对外暴露的数据结构
     * ============================================================ */

    val basicBeautyItems = mutableListOf<FaceBeautyBean>()
    /**
     * Filled once by buildReshape. hasAnyBeautyApplied and applySettings use its keys to decide
     * which faceBeautyParams entries fall under faceShapeEnable.
     */
    val reshapeItems = mutableListOf<FaceBeautyBean>()
    /**
     * Ten filter entries, in panel order. The same keys are seeded in paramValues by
     * resetFilterParam.
     */
    val filterItems = mutableListOf<FaceBeautyBean>()
    /**
     * The five style keys listed here are the same keys that defaultStyledMakeupValues and
     * initStyledMakeupValues cover, so every listed style has a built-in fallback intensity.
     */
    val styledMakeupItems = mutableListOf<FaceBeautyBean>()

    // 每个 item 的参数值
    val paramValues = mutableMapOf<BeautyParamType, ParamRange>()

    /** 每种风格妆容的参数范围
     *  StyledMakeupParamType: Makeup_Intensity or Filter_Intensity
     *  Map<BeautyParamType.TYPE_STYLED_MAKEUP_QISE, Map<StyledMakeupParamType.Makeup_Intensity, ParamRange>>
     *  Map<BeautyParamType.TYPE_STYLED_MAKEUP_QISE, Map<StyledMakeupParamType.Filter_Intensity, ParamRange>>
     */
    val styledMakeupValues = mutableMapOf<BeautyParamType, MutableMap<FaceBeautySettings.StyledMakeupParamType, ParamRange>>()

    // 各预设类型对应的参数值
    val presetValues = effectDataManager.presetsByType

    /**
     * Fallback intensities used when styledMakeupIntensityMap has nothing for a style.
     * initStyledMakeupValues copies them into styledMakeupValues, and getStyledMakeupIntensity
     * falls back to them. For example, BAIXI resolves to makeup 0.6 and filter 0.4. A style or
     * param type missing from this table resolves to 0 in both places.
     */
    val defaultStyledMakeupValues: HashMap<BeautyParamType, HashMap<FaceBeautySettings.StyledMakeupParamType, Float>> = hashMapOf(
        BeautyParamType.TYPE_STYLED_MAKEUP_QISE to hashMapOf(
            Makeup_Intensity to 0.6f,
            Filter_Intensity to 0.6f,
        ),
        BeautyParamType.TYPE_STYLED_MAKEUP_BAIXI to hashMapOf(
            Makeup_Intensity to 0.6f,
            Filter_Intensity to 0.4f
        ),
        BeautyParamType.TYPE_STYLED_MAKEUP_HANXI to hashMapOf(
            Makeup_Intensity to 0.7f,
            Filter_Intensity to 0.7f
        ),
        BeautyParamType.TYPE_STYLED_MAKEUP_ZHIYAFANGZHUANG to hashMapOf(
            Makeup_Intensity to 0.5f,
            Filter_Intensity to 0.75f,
        ),
        BeautyParamType.TYPE_STYLED_MAKEUP_SHUAIQI to hashMapOf(
            Makeup_Intensity to 0.75f,
            Filter_Intensity to 0.65f,
        ),
    )

    /**
     * The property initializers above must already have run, because applyPresets reads
     * presetValues, paramValues, styledMakeupValues and defaultStyledMakeupValues. typeByIndex is
     * declared below this block, so it is still unset while these calls run, and neither call may
     * use it.
     */
    init {
        buildUiModels()
        applyPresets()
    }



    /* ============================================================
     *                     构造 UI 模型列表
     * ============================================================ */

    private fun buildUiModels() {
        // Each builder only appends to its list, and this runs once from init. The order of adds
        // inside each builder is the order the lists expose.
        buildBasicBeauty()
        buildReshape()
        buildMakeup()
        buildFilters()
        buildStyledMakeup()
    }

    /** 美颜项 */
    private fun buildBasicBeauty() {
        // Two keys named RESHAPE_REMOVE_POUCH and RESHAPE_SMILE_FOLDS sit in this skin list. As a
        // result, faceSkinEnable, not faceShapeEnable, governs them in hasAnyBeautyApplied and
        // applySettings.
        val basicItems = basicBeautyItems
        // Each FaceBeautyRes here takes a string id and two drawable ids. The filter and style
        // builders pass -1 in the second slot instead.
        basicItems.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH, FaceBeautyRes(R.string.beauty_box_heavy_blur_fine, R.drawable.ic_beauty_buffing_close_checked, R.drawable.ic_beauty_buffing_open_checked)))
        basicItems.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN, FaceBeautyRes(R.string.beauty_box_sharpen, R.drawable.ic_beauty_sharpen_close_checked, R.drawable.ic_beauty_sharpen_open_checked)))
        basicItems.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_FACE_WHITEN, FaceBeautyRes(R.string.beauty_box_color_level, R.drawable.ic_beauty_whiten_close_checked, R.drawable.ic_beauty_whiten_open_checked)))
        basicItems.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH, FaceBeautyRes(R.string.beauty_micro_pouch, R.drawable.ic_beauty_eye_dark_circle_close_checked, R.drawable.ic_beauty_eye_dark_circle_open_checked)))
        basicItems.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS, FaceBeautyRes(R.string.beauty_micro_nasolabial, R.drawable.ic_beauty_smile_folds_close_checked, R.drawable.ic_beauty_smile_folds_open_checked)))
    }

    /** 美型项 */
    private fun buildReshape() {
        // Of these six keys, only NOSE_SIZE is seeded with the two-way range by applyPresetValue.
        // The others use 0 to 1.
        val items = reshapeItems
        items.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL, FaceBeautyRes(R.string.beauty_box_cheek_thinning, R.drawable.ic_beauty_small_cheek_close_checked, R.drawable.ic_beauty_small_cheek_open_checked)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT, FaceBeautyRes(R.string.beauty_box_cheek_narrow, R.drawable.ic_beauty_face_cut_close_checked, R.drawable.ic_beauty_face_cut_open_checked)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE, FaceBeautyRes(R.string.beauty_box_eye_enlarge, R.drawable.ic_beauty_eye_enlarge_close_checked, R.drawable.ic_beauty_eye_enlarge_open_checked)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE, FaceBeautyRes(R.string.beauty_box_eye_bright, R.drawable.ic_beauty_eye_bright_close_checked, R.drawable.ic_beauty_eye_bright_open_checked)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE, FaceBeautyRes(R.string.beauty_box_intensity_nose, R.drawable.ic_beauty_narrow_nose_close_checked, R.drawable.ic_beauty_narrow_nose_open_checked)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH, FaceBeautyRes(R.string.beauty_box_tooth_whiten, R.drawable.ic_beauty_white_tooth_close_checked, R.drawable.ic_beauty_white_tooth_open_checked)))
    }

    /** 美妆项（口红 / 眉毛） */
    private fun buildMakeup() {

        val makeupItems = mutableListOf<FaceBeautyGroupBean>()
        val lipItems = mutableListOf<FaceBeautyBean>()
        val eyebrowItems = mutableListOf<FaceBeautyBean>()

        // All ten lip entries share the same two selector drawables and differ only in key and
        // string. Their keys match the resetLipParam calls in applyPresets.
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_fu_gu_hong, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_SHAONVFEN, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_shao_nv_fen, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_YUANQIJU, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_yuan_qi_ju, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_XIYOUSE, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_xi_you_se, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_XIGUAHONG, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_xi_gua_hong, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_SIRONGHONG, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_si_rong_hong, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_ZANGJUSE, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_zhang_ju_se, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_MEIZISE, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_mei_zi_se, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_SHANHUSE, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_shan_hu_se, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))
        lipItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_LIP_DOUSHAFEN, FaceBeautyRes(R.string.face_beauty_makeup_lipstick_dou_sha_fen, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_open_selector)))

        // The four eyebrow keys match the resetEyebrowParam calls in applyPresets, which seed each
        // one at 0.3.
        eyebrowItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_EYEBROW_ZONGSE, FaceBeautyRes(R.string.face_beauty_makeup_eyebrow_brown, R.drawable.ic_beauty_eyebrow_close_selector, R.drawable.ic_beauty_eyebrow_open_selector)))
        eyebrowItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_EYEBROW_HEISE, FaceBeautyRes(R.string.face_beauty_makeup_eyebrow_black, R.drawable.ic_beauty_eyebrow_close_selector, R.drawable.ic_beauty_eyebrow_open_selector)))
        eyebrowItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_EYEBROW_CUHEI, FaceBeautyRes(R.string.face_beauty_makeup_eyebrow_bold_black, R.drawable.ic_beauty_eyebrow_close_selector, R.drawable.ic_beauty_eyebrow_open_selector)))
        eyebrowItems.add(FaceBeautyBean(BeautyParamType.TYPE_MAKEUP_EYEBROW_XIHEI, FaceBeautyRes(R.string.face_beauty_makeup_eyebrow_thin_black, R.drawable.ic_beauty_eyebrow_close_selector, R.drawable.ic_beauty_eyebrow_open_selector)))

        makeupItems.add(FaceBeautyGroupBean(FaceBeautyRes(R.string.face_beauty_makeup_lipstick, R.drawable.ic_beauty_lipstick_close_selector, R.drawable.ic_beauty_lipstick_close_selector), lipItems))
        makeupItems.add(FaceBeautyGroupBean(FaceBeautyRes(R.string.face_beauty_makeup_eyebrow, R.drawable.ic_beauty_eyebrow_close_selector, R.drawable.ic_beauty_eyebrow_close_selector), eyebrowItems))
    }

    private fun buildFilters() {
        val items = filterItems
        // Filter entries carry -1 where the skin and shape entries carry a second drawable, so
        // only the last drawable id identifies each filter's icon.
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_NAIYOU, FaceBeautyRes(R.string.face_beauty_filter_nai_you, -1, R.drawable.ic_beauty_filter_naiyou)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_YANGQI, FaceBeautyRes(R.string.face_beauty_filter_yang_qi, -1, R.drawable.ic_beauty_filter_yangqi)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_LUOLITA, FaceBeautyRes(R.string.face_beauty_filter_luo_li_ta, -1, R.drawable.ic_beauty_filter_luolita)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_BEIHAIDAO, FaceBeautyRes(R.string.face_beauty_filter_bei_hai_dao, -1, R.drawable.ic_beauty_filter_beihaidao)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_RIZA, FaceBeautyRes(R.string.face_beauty_filter_ri_za, -1, R.drawable.ic_beauty_filter_riza)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_NUANYANG, FaceBeautyRes(R.string.face_beauty_filter_nuan_yang, -1, R.drawable.ic_beauty_filter_nuanyang)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_WENROU, FaceBeautyRes(R.string.face_beauty_filter_wen_rou, -1, R.drawable.ic_beauty_filter_wenrou)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_CHUJIAN, FaceBeautyRes(R.string.face_beauty_filter_chu_jian, -1, R.drawable.ic_beauty_filter_chujian)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_MEISHIJIAOPIAN, FaceBeautyRes(R.string.face_beauty_filter_mei_shi_jiao_pian, -1, R.drawable.ic_beauty_filter_meishijiaopian)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_FILTER_LANDIAOJIAOPIAN, FaceBeautyRes(R.string.face_beauty_filter_lan_tiao_jiao_pian, -1, R.drawable.ic_beauty_filter_landiaojiaopian)))
    }

    /** 风格妆容项 */
    private fun buildStyledMakeup() {
        // Styles follow the same -1 pattern as filters. Their keys must stay in step with
        // defaultStyledMakeupValues, or a new style falls back to 0 intensity.
        val items = styledMakeupItems
        items.add(FaceBeautyBean(BeautyParamType.TYPE_STYLED_MAKEUP_QISE, FaceBeautyRes(R.string.face_beauty_styled_makeup_qise, -1, R.drawable.ic_beauty_icon_qise)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_STYLED_MAKEUP_BAIXI, FaceBeautyRes(R.string.face_beauty_styled_makeup_baixi, -1, R.drawable.ic_beauty_icon_baixi)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_STYLED_MAKEUP_HANXI, FaceBeautyRes(R.string.face_beauty_styled_makeup_hanxi, -1, R.drawable.ic_beauty_icon_hanxi)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_STYLED_MAKEUP_ZHIYAFANGZHUANG, FaceBeautyRes(R.string.face_beauty_styled_makeup_zhiyafangzhuang, -1, R.drawable.ic_beauty_icon_zhiyafangzhuang)))
        items.add(FaceBeautyBean(BeautyParamType.TYPE_STYLED_MAKEUP_SHUAIQI, FaceBeautyRes(R.string.face_beauty_styled_makeup_shuaiqi, -1, R.drawable.ic_beauty_icon_shuaiqi)))
    }

    /* ============================================================
     *                     预设参数（BeautyPreset 逻辑）
     * ============================================================ */

    private fun applyPresets() {
        // This is null when presetsByType has no entry for the current presetType.
        // applyPresetValue then seeds every skin and shape value at 0. presetType is read only
        // here, at construction, while getParamIntensity reads presetsByType on each call.
        val map = presetValues[faceBeautySettings.presetType]
        // Each non-nose key becomes ParamRange(presetValue, 0, 0, 1). For example, a preset smooth
        // of 0.4 gives value 0.4 and defaultValue 0.
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH, false)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN, false)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_FACE_WHITEN, false)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH, false)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS, false)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL, false)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT, false)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE, false)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE, false)
        // Only the nose uses the two-way range. A preset nose of 0.3 gives ParamRange(0.3, 0.5,
        // -0.5, 0.5), so 0.5 is what commitReshapeValues sends for it.
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE, true)
        applyPresetValue(map, BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH, false)

        // Every lip key starts at value 0.3 in a 0 to 1 range with defaultValue 0, whatever the
        // preset.
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_SHAONVFEN)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_YUANQIJU)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_XIYOUSE)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_XIGUAHONG)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_SIRONGHONG)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_ZANGJUSE)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_MEIZISE)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_SHANHUSE)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_DOUSHAFEN)
        // These four keys already had calls above. The second call finds the entry and writes 0.3
        // again, leaving the same state.
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_ZANGJUSE)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_MEIZISE)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_SHANHUSE)
        resetLipParam(BeautyParamType.TYPE_MAKEUP_LIP_DOUSHAFEN)

        // Order does not matter here because each call touches only its own map entry.
        resetEyebrowParam(BeautyParamType.TYPE_MAKEUP_EYEBROW_ZONGSE)
        resetEyebrowParam(BeautyParamType.TYPE_MAKEUP_EYEBROW_CUHEI)
        resetEyebrowParam(BeautyParamType.TYPE_MAKEUP_EYEBROW_HEISE)
        resetEyebrowParam(BeautyParamType.TYPE_MAKEUP_EYEBROW_XIHEI)

        // Filters are seeded like lips and eyebrows: 0.3 in 0 to 1 with defaultValue 0. The
        // intensity actually sent to the engine comes from filterIntensityMap through
        // getDefaultValue, not from this table.
        resetFilterParam(BeautyParamType.TYPE_FILTER_NAIYOU)
        resetFilterParam(BeautyParamType.TYPE_FILTER_YANGQI)
        resetFilterParam(BeautyParamType.TYPE_FILTER_LUOLITA)
        resetFilterParam(BeautyParamType.TYPE_FILTER_BEIHAIDAO)
        resetFilterParam(BeautyParamType.TYPE_FILTER_RIZA)
        resetFilterParam(BeautyParamType.TYPE_FILTER_NUANYANG)
        resetFilterParam(BeautyParamType.TYPE_FILTER_WENROU)
        resetFilterParam(BeautyParamType.TYPE_FILTER_CHUJIAN)
        resetFilterParam(BeautyParamType.TYPE_FILTER_MEISHIJIAOPIAN)
        resetFilterParam(BeautyParamType.TYPE_FILTER_LANDIAOJIAOPIAN)

        // Each call gives the style a Makeup_Intensity and a Filter_Intensity range whose values
        // come from defaultStyledMakeupValues.
        initStyledMakeupValues(TYPE_STYLED_MAKEUP_QISE)
        initStyledMakeupValues(TYPE_STYLED_MAKEUP_BAIXI)
        initStyledMakeupValues(TYPE_STYLED_MAKEUP_HANXI)
        initStyledMakeupValues(TYPE_STYLED_MAKEUP_ZHIYAFANGZHUANG)
        initStyledMakeupValues(TYPE_STYLED_MAKEUP_SHUAIQI)
    }

    /**
     * Judging by applyPresetValue's argument names, ParamRange takes value, defaultValue, min and
     * max in that order. A missing key gets a fresh range. An existing one keeps its defaultValue
     * and bounds and has only its value overwritten, so anyone holding that object sees the
     * change.
     */
    private fun resetLipParam(beautyParamType: BeautyParamType) {
        val value = paramValues[beautyParamType]
        if (value == null) {
            paramValues[beautyParamType] = ParamRange(0.3f, 0.0f, 0.0f, 1.0f)
        } else {
            value.value = 0.3f
        }
    }

    /**
     * Same create-or-overwrite rule as resetLipParam, applied to filter keys.
     */
    private fun resetFilterParam(beautyParamType: BeautyParamType) {
        val value = paramValues[beautyParamType]
        if (value == null) {
            paramValues[beautyParamType] = ParamRange(0.3f, 0.0f, 0.0f, 1.0f)
        } else {
            value.value = 0.3f
        }
    }

    /**
     * Same create-or-overwrite rule as resetLipParam, applied to eyebrow keys.
     */
    private fun resetEyebrowParam(beautyParamType: BeautyParamType) {
        val value = paramValues[beautyParamType]
        if (value == null) {
            paramValues[beautyParamType] = ParamRange(0.3f, 0.0f, 0.0f, 1.0f)
        } else {
            value.value = 0.3f
        }
    }

    /**
     * On first use this builds a two-entry HashMap with a 0 to 1 range and defaultValue 0. For
     * example, HANXI gets makeup 0.7 and filter 0.7. A key absent from defaultStyledMakeupValues
     * gets 0 for both.
     */
    private fun initStyledMakeupValues(beautyParamType: BeautyParamType) {
        val map = styledMakeupValues[beautyParamType]
        if (map == null) {
            styledMakeupValues[beautyParamType] = hashMapOf(
                Makeup_Intensity to ParamRange(defaultStyledMakeupValues[beautyParamType]?.get(Makeup_Intensity) ?: 0.0f, 0.0f, 0.0f, 1.0f),
                Filter_Intensity to ParamRange(defaultStyledMakeupValues[beautyParamType]?.get(Filter_Intensity) ?: 0.0f, 0.0f, 0.0f, 1.0f),
            )
        } else {
            // Later calls only reset the value of entries already present, each to its built-in
            // default or 0. A missing param type is not added here.
            map.forEach { (type, range) ->
                range.value = defaultStyledMakeupValues[beautyParamType]?.get(type) ?: 0.0f
            }
        }
    }

    /**
     * Seeds or resets one skin or shape key. Despite its name, default holds the preset value that
     * becomes the current value. defaultValue is the neutral value the commit methods and
     * applySettings send when a section is off.
     */
    private fun applyPresetValue(
        map: Map<BeautyParamType, Float>?,
        beautyParamType: BeautyParamType,
        nose: Boolean = false
    ) {
        val value = paramValues[beautyParamType]
        // Falls back to 0 both when map is null and when the preset lacks this key.
        val default = map?.get(beautyParamType) ?: 0.0f
        // 鼻子参数为 -0.5 ~ 0.5 的双向范围，其余为 0 ~ 1
        val valueMin = if (nose) -0.5f else 0.0f
        val valueMax = if (nose) 0.5f else 1.0f
        // Non-nose keys rest at 0. The nose rests at 0.5, the top of its -0.5 to 0.5 range.
        val defaultValue = if (nose) 0.5f else 0.0f
        // On an existing entry only the value changes, so the bounds and defaultValue set on the
        // first call persist.
        if (value == null) {
            paramValues[beautyParamType] = ParamRange(default, defaultValue, valueMin, valueMax)
        } else {
            value.value = default
        }
    }

    /**
     * Clears faceShapeEnable, then sends each shape key's seeded defaultValue: 0, and 0.5 for the
     * nose. faceBeautyParams is left untouched, so user intensities come back through
     * applySettings once faceShapeEnable is true again. Until then, hasAnyBeautyApplied skips the
     * shape section.
     */
    fun commitReshapeValues() {
        faceBeautySettings.faceShapeEnable = false
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH).defaultValue)
    }

    /**
     * Turns the skin section off first. It then pushes the defaultValue of smooth, sharpen,
     * whiten, pouch and smile folds through applyReshapeParam.
     */
    fun commitFaceBeautyValues() {
        faceBeautySettings.faceSkinEnable = false
        // Skin keys go through the same applyReshapeParam call as shape keys. Their seeded
        // defaultValue is 0, so each is sent as 0 unless the entry was changed elsewhere.
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_FACE_WHITEN,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_FACE_WHITEN).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH).defaultValue)
        faceBeautyListener.applyReshapeParam(
            BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS,
            getParamValueOrDefault(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS).defaultValue)
    }

    /**
     * A present entry comes back as the stored object itself. A missing key yields a new
     * ParamRange().
     */
    fun getParamValue(key: BeautyParamType): ParamRange {
        return paramValues[key] ?: ParamRange()
    }

    /**
     * Scans typeByIndex for entries whose value equals type and returns the first matching key in
     * iteration order. It returns -1 when none match.
     */
    fun getIndexOfType(type: BeautyParamType): Int {
        return typeByIndex.filter { it.value == type }.keys.toList().firstOrNull() ?: -1
    }

    /**
     * Returns the intensity stored for this filter in filterIntensityMap, or 0.3 when none is
     * stored. paramValues is not consulted. For example, a filter never adjusted comes back at
     * 0.3.
     */
    fun getDefaultValue(beautyParamType: BeautyParamType): Float {
        return faceBeautySettings.filterIntensityMap[beautyParamType] ?: 0.3f
    }

    /**
     * Same lookup as getParamValue: a present entry is the stored object, not a new one, so writes
     * to it change paramValues.
     */
    fun getParamValueCopy(key: BeautyParamType): ParamRange {
        return paramValues[key] ?: ParamRange()
    }

    /**
     * Same lookup again. Callers read defaultValue from it, which is 0, or 0.5 for the nose, once
     * init has run.
     */
    fun getParamValueOrDefault(key: BeautyParamType): ParamRange {
        return paramValues[key] ?: ParamRange()
    }

    /**
     * User-set values win over the preset, and 0 is the last resort, including when presetsByType
     * has no entry for the current presetType.
     */
    fun getParamIntensity(key: BeautyParamType): Float {
        // For example, with faceBeautyParams holding smooth 0.5, the result is 0.5 whatever the
        // preset says. Without it, the live preset entry is used.
        return faceBeautySettings.faceBeautyParams[key]
            ?: effectDataManager.presetsByType[faceBeautySettings.presetType]?.get(key)
            ?: 0f
    }

    // 索引与参数类型的映射
    private val typeByIndex = IndexedTypeMap(2)

    /**
     * An index with no mapping yields TYPE_NONE instead of null.
     */
    fun getTypeByIndex(index: Int): BeautyParamType {
        return typeByIndex[index] ?: TYPE_NONE
    }

    /**
     * Reads the range seeded by initStyledMakeupValues. An unknown style or param type yields a
     * new ParamRange().
     */
    fun getStyledMakeupValue(
        key: BeautyParamType,
        paramType: FaceBeautySettings.StyledMakeupParamType
    ): ParamRange {
        return styledMakeupValues[key]?.get(paramType) ?: ParamRange()
    }

    /**
     * User-set value first, then the built-in table, then 0. For example, BAIXI with nothing
     * stored gives 0.4 for Filter_Intensity.
     */
    fun getStyledMakeupIntensity(
        key: BeautyParamType,
        paramType: FaceBeautySettings.StyledMakeupParamType
    ): Float {
        return faceBeautySettings.styledMakeupIntensityMap[key]?.get(paramType)
            ?: defaultStyledMakeupValues[key]?.get(paramType)
            ?: 0.0f
    }

    /**
     * Checks the sections in order and returns true at the first one that shows an effect. Skin
     * and shape count only while their section flag is on. Each counts a faceBeautyParams entry
     * whose key belongs to that section's list and whose value differs from the seeded
     * defaultValue.
     */
    fun hasAnyBeautyApplied(): Boolean {
        if (faceBeautySettings.faceSkinEnable) {
            val faceSkinMap = faceBeautySettings.faceBeautyParams.filterKeys {
                basicBeautyItems.any { item -> item.key == it }
            }
            // The float comparison is exact. Smooth stored at 0.0 matches defaultValue 0 and does
            // not count, while 0.01 does. A nose stored at 0.5 matches its defaultValue and does
            // not count.
            val isApplied = faceSkinMap.isNotEmpty() && faceSkinMap.any { it.value != getParamValueOrDefault(it.key).defaultValue }
            if (isApplied) return isApplied
        }
        if (faceBeautySettings.faceShapeEnable) {
            val faceShapeMap = faceBeautySettings.faceBeautyParams.filterKeys {
                reshapeItems.any { item -> item.key == it }
            }
            val isApplied = faceShapeMap.isNotEmpty() && faceShapeMap.any { it.value != getParamValueOrDefault(it.key).defaultValue }
            if (isApplied) return isApplied
        }
        // A lipstick counts only when one is chosen and its intensity is above 0. The same rule
        // applies to eyebrows on the next line.
        if (faceBeautySettings.lipstickType != TYPE_MAKEUP_LIP_NONE && faceBeautySettings.lipstickIntensity > 0f) return true
        if (faceBeautySettings.eyebrowType != TYPE_MAKEUP_EYEBROW_NONE && faceBeautySettings.eyebrowIntensity > 0f) return true
        // The chosen filter's intensity comes from filterIntensityMap, with a missing entry read
        // as 0.
        if (faceBeautySettings.filterType != TYPE_FILTER_NONE && (faceBeautySettings.filterIntensityMap[faceBeautySettings.filterType] ?: 0.0f) > 0f) return true
        if (faceBeautySettings.styledMakeupType != TYPE_STYLED_MAKEUP_NONE) {
            val allIntensities = mutableListOf<Float>()
            // The values are gathered from every style stored in styledMakeupIntensityMap, not
            // only the chosen one. The built-in defaults are not consulted here.
            faceBeautySettings.styledMakeupIntensityMap.forEach {
                allIntensities.addAll(it.value.values)
            }
            if (allIntensities.any { it != 0f }) return true
        }
        return false
    }

    /* ============================================================
     *                     对外接口
     * ============================================================ */

    /* --- Lip / Eyebrow / Filter --- */

    fun setLipType(type: BeautyParamType) {
        // If a lipstick is already chosen, it is zeroed on the engine and its intensity is carried
        // over. Only a change from NONE to a real lipstick starts at 0.3. For example, FUGUHONG at
        // 0.7 switched to SHAONVFEN sends FUGUHONG 0, then SHAONVFEN 0.7.
        val curLipType = faceBeautySettings.lipstickType
        if (curLipType != TYPE_MAKEUP_LIP_NONE) {
            faceBeautyListener.applyLipMakeup(curLipType, 0f)
        } else {
            if (type != TYPE_MAKEUP_LIP_NONE) {
                faceBeautySettings.lipstickIntensity = 0.3f
            }
        }
        faceBeautySettings.lipstickType = type
        // Choosing NONE resets the stored intensity to 0.3, so the next real lipstick starts
        // there.
        if (type == TYPE_MAKEUP_LIP_NONE) {
            faceBeautySettings.lipstickIntensity = 0.3f
            faceBeautyListener.applyLipMakeup(TYPE_MAKEUP_LIP_NONE, 0f)
        } else {
            faceBeautyListener.applyLipMakeup(type, faceBeautySettings.lipstickIntensity)
        }
    }

    /**
     * Same sequence as setLipType: zero the previous eyebrow, carry its intensity over, or start
     * at 0.3 when coming from NONE.
     */
    fun setEyebrowType(type: BeautyParamType) {
        val curEyebrowType = faceBeautySettings.eyebrowType
        if (curEyebrowType != TYPE_MAKEUP_EYEBROW_NONE) {
            faceBeautyListener.applyEyebrowMakeup(curEyebrowType, 0f)
        } else {
            if (type != TYPE_MAKEUP_EYEBROW_NONE) {
                faceBeautySettings.eyebrowIntensity = 0.3f
            }
        }
        faceBeautySettings.eyebrowType = type
        if (type == TYPE_MAKEUP_EYEBROW_NONE) {
            faceBeautySettings.eyebrowIntensity = 0.3f
            faceBeautyListener.applyEyebrowMakeup(TYPE_MAKEUP_EYEBROW_NONE, 0f)
        } else {
            faceBeautyListener.applyEyebrowMakeup(type, faceBeautySettings.eyebrowIntensity)
        }
    }

    /**
     * Does nothing when no filter is chosen. A null intensity becomes 0.3. The value is stored per
     * filter in filterIntensityMap, so getDefaultValue later returns it for that filter. The call
     * also clears styledMakeupOverride.
     */
    fun applyFilterIntensity(intensity: Float?) {
        if (faceBeautySettings.filterType == TYPE_FILTER_NONE) return
        faceBeautySettings.styledMakeupOverride = false
        val bestiVal = intensity ?: 0.3f
        faceBeautySettings.filterIntensityMap[faceBeautySettings.filterType] = bestiVal

        faceBeautyListener.applyFilter(faceBeautySettings.filterType, bestiVal)
    }

    /**
     * Does nothing when no style is chosen. A null argument falls back to the stored-or-built-in
     * intensity for the current style. For example, BAIXI called with makeup 0.8 and no filter
     * stores and sends 0.8 and 0.4.
     */
    fun applyStyledMakeupIntensity(
        makeupIntensity: Float?,
        filterIntensity: Float?
    ) {
        if (faceBeautySettings.styledMakeupType == TYPE_STYLED_MAKEUP_NONE) return

        val curMakeupType = faceBeautySettings.styledMakeupType
        val mVal = makeupIntensity ?: getStyledMakeupIntensity(curMakeupType, Makeup_Intensity)
        val fVal = filterIntensity ?: getStyledMakeupIntensity(faceBeautySettings.styledMakeupType, Filter_Intensity)

        // An existing map is updated in place. Otherwise a new HashMap holding both values is
        // stored for the style.
        val map = faceBeautySettings.styledMakeupIntensityMap[faceBeautySettings.styledMakeupType] as MutableMap?
        if (map == null) {
            faceBeautySettings.styledMakeupIntensityMap[faceBeautySettings.styledMakeupType] = hashMapOf(
                Makeup_Intensity to mVal,
                Filter_Intensity to fVal,
            )
        } else {
            map[Makeup_Intensity] = mVal
            map[Filter_Intensity] = fVal
        }

        // This is set only after both values are stored. setFilterType and applyFilterIntensity
        // clear the same flag, so the last of these calls decides its value.
        faceBeautySettings.styledMakeupOverride = true

        faceBeautyListener.applyStyledMakeup(
            faceBeautySettings.styledMakeupType,
            mVal,
            fVal
        )
    }

    /**
     * The previous filter is zeroed on the engine before the new type is stored. A real filter
     * then goes through applyFilterIntensity with its remembered intensity, or 0.3, which also
     * writes that value back into filterIntensityMap.
     */
    fun setFilterType(type: BeautyParamType) {
        val curFilterType = faceBeautySettings.filterType
        if (curFilterType != TYPE_FILTER_NONE) {
            faceBeautyListener.applyFilter(curFilterType, 0f)
        }
        faceBeautySettings.filterType = type
        if (type == TYPE_FILTER_NONE) {
            faceBeautySettings.styledMakeupOverride = true
            faceBeautyListener.applyFilter(type, 0f)
        } else {
            faceBeautySettings.styledMakeupOverride = false
            applyFilterIntensity(getDefaultValue(type))
        }
    }

    /**
     * The previous style is zeroed before the new type is stored. A real style passes its
     * stored-or-built-in intensities to applyStyledMakeupIntensity, which saves them in
     * styledMakeupIntensityMap. hasAnyBeautyApplied then counts any nonzero value among them.
     */
    fun setStyledMakeupType(type: BeautyParamType) {
        val curStyledMakeupType = faceBeautySettings.styledMakeupType
        if (curStyledMakeupType != TYPE_STYLED_MAKEUP_NONE) {
            faceBeautyListener.applyStyledMakeup(curStyledMakeupType, 0f, 0f)
        }
        faceBeautySettings.styledMakeupType = type
        if (type != TYPE_STYLED_MAKEUP_NONE) {
            faceBeautySettings.styledMakeupOverride = true
            applyStyledMakeupIntensity(
                getStyledMakeupIntensity(type, Makeup_Intensity),
                getStyledMakeupIntensity(type, Filter_Intensity),
            )
        } else {
            faceBeautySettings.styledMakeupOverride = false
            faceBeautyListener.applyStyledMakeup(type, 0f, 0f)
        }
    }

    /* --- What the beauty panel reads and calls --- */

    val settings: FaceBeautySettings get() = faceBeautySettings
    /**
     * These getters return the same objects the controller uses. presetParams and
     * filterParamRanges are read-only views of the live maps, and filterParamRanges holds skin,
     * shape, lip and eyebrow keys as well as filters.
     */
    val engine: BeautyEffectEngine get() = faceBeautyListener
    val presetParams: Map<FaceBeautyPresetType, Map<BeautyParamType, Float>> get() = presetValues
    val filterParamRanges: Map<BeautyParamType, ParamRange> get() = paramValues

    /**
     * Sends every setting to the engine: skin and shape items at their intensity while their
     * section is on (their default otherwise), then the chosen lipstick, eyebrow, filter and style.
     */
    fun applySettings() {
        // With a section off, each item gets its seeded defaultValue, the same value the commit
        // methods send. With it on, getParamIntensity applies the live preset for the current
        // presetType.
        for (item in basicBeautyItems) faceBeautyListener.applyReshapeParam(item.key,
            if (faceBeautySettings.faceSkinEnable) getParamIntensity(item.key) else getParamValueOrDefault(item.key).defaultValue)
        for (item in reshapeItems) faceBeautyListener.applyReshapeParam(item.key,
            if (faceBeautySettings.faceShapeEnable) getParamIntensity(item.key) else getParamValueOrDefault(item.key).defaultValue)
        if (faceBeautySettings.lipstickType != TYPE_MAKEUP_LIP_NONE) faceBeautyListener.applyLipMakeup(faceBeautySettings.lipstickType, faceBeautySettings.lipstickIntensity)
        if (faceBeautySettings.eyebrowType != TYPE_MAKEUP_EYEBROW_NONE) faceBeautyListener.applyEyebrowMakeup(faceBeautySettings.eyebrowType, faceBeautySettings.eyebrowIntensity)
        // The filter intensity is whatever filterIntensityMap holds for it, or 0.3.
        if (faceBeautySettings.filterType != TYPE_FILTER_NONE) faceBeautyListener.applyFilter(faceBeautySettings.filterType, getDefaultValue(faceBeautySettings.filterType))
        val style = faceBeautySettings.styledMakeupType
        // Nothing is zeroed first and no settings are written, unlike the setters. The style goes
        // out with stored-or-built-in intensities.
        if (style != TYPE_STYLED_MAKEUP_NONE) faceBeautyListener.applyStyledMakeup(style, getStyledMakeupIntensity(style, Makeup_Intensity), getStyledMakeupIntensity(style, Filter_Intensity))
    }
}
