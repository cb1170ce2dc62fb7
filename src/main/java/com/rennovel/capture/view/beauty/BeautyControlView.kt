/*
 * Implements a FrameLayout panel for choosing and tuning face beauty effects: presets, skin
 * retouch, face shape, lipstick, eyebrow, filter and styled makeup. Each change is written into a
 * FaceBeautyController's settings and engine. The constructor inflates the layout and builds the
 * binding, but nothing else works until setFaceBeautyDataFactory has stored the controller and
 * attached the listener objects. Those listeners call back into the companion functions and public
 * methods, which update settings, push values to the engine, and refresh the beauty boxes and the
 * shared intensity seek bar through setIntensityBar and setIntensityLabel. refreshAllBoxes
 * re-reads all settings into the widgets, with currentRadioId and currentMakeupType choosing which
 * seek bar is shown.
 */
package com.rennovel.capture.view.beauty

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.rennovel.blink.android.R
import com.rennovel.capture.beauty.FaceBeautyController
import com.rennovel.capture.beauty.FaceBeautySettings
import com.rennovel.capture.view.CheckBoxCompat
import com.rennovel.capture.view.CheckGroup
import com.rennovel.capture.view.beauty.seekbar.DiscreteSeekBar
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.beauty.EffectDataManager.FaceBeautyPresetType

import kotlin.jvm.JvmOverloads
import kotlin.math.abs

import unnamed.BeautyControlAnimationListener
import unnamed.BeautyControlBinding
import unnamed.BeautyControlListener
import unnamed.BeautyItemHolder
import unnamed.BeautyParamAdapter
import unnamed.BeautySeekBarBinding
import unnamed.BeautySwitchListener
import unnamed.BeautyTabSelectListener
import unnamed.ViewFinder
import unnamed.DebouncedClickListener
import unnamed.FaceBeautyBean
import unnamed.FloatUtils
import androidx.recyclerview.widget.SimpleItemAnimator
import unnamed.ParamRange
import unnamed.MakeupType
import unnamed.SeekBarProgressListener
import unnamed.TouchStateListener
import unnamed.ViewClickHandler
import unnamed.mirrorViewForRtl

class BeautyControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0), TouchStateListener {
    companion object {
        /**
         * View.NO_ID is the id the box groups report when nothing is checked; every refresh and
         * seek-bar helper below returns early on it.
         */
        private const val NO_SELECTION = View.NO_ID

        /**
         * Unchecking the group reports NO_SELECTION and is ignored. Otherwise the checked box id
         * is mapped to its lipstick type, stored, the seek bar is loaded with the shared lipstick
         * intensity, and the separate "none" checkbox is cleared so it does not stay checked
         * beside a colour.
         */
        @JvmStatic
        fun onLipstickCheckedChanged(view: BeautyControlView, checkedId: Int) {
            if (checkedId != NO_SELECTION) {
                val type = view.mFaceBeautyDataFactory.getTypeByIndex(checkedId)
                view.mFaceBeautyDataFactory.setLipType(type)
                view.setLipstickSeekBarValue(type)
                view.binding.radioButtonFaceMakeupLipstickNone.isChecked = false
            }
        }

        /**
         * There is no NO_SELECTION guard here: setFaceBeautySeekBarValue ignores that id itself,
         * but faceSkinEnable is still set and the four skin values are still pushed, so the engine
         * always ends up holding the intensities stored in settings.
         */
        @JvmStatic
        fun onSkinBeautyCheckedChanged(view: BeautyControlView, checkedId: Int) {
            view.setFaceBeautySeekBarValue(checkedId)
            view.binding.radioButtonFaceBeautyRetouchNone.isChecked = false
            val factory = view.mFaceBeautyDataFactory
            factory.settings.faceSkinEnable = true
            // Re-apply the stored skin values to the engine
            val engine = factory.engine
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH)
            )
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN)
            )
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH)
            )
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS)
            )
        }

        /**
         * Mirrors onSkinBeautyCheckedChanged for the face shape group: the seek bar shows the
         * chosen box, the shape "none" switch is cleared, faceShapeEnable is set, and the six
         * stored shape intensities are pushed to the engine again.
         */
        @JvmStatic
        fun onFaceShapeCheckedChanged(view: BeautyControlView, checkedId: Int) {
            view.setFaceBeautySeekBarValue(checkedId)
            view.binding.radioButtonFaceBeautyShapeNone.isChecked = false
            val factory = view.mFaceBeautyDataFactory
            factory.settings.faceShapeEnable = true
            // Re-apply the stored face shape values to the engine
            val engine = factory.engine
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL)
            )
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT)
            )
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE)
            )
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE)
            )
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE)
            )
            engine.setParamValue(
                BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH,
                factory.getParamIntensity(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH)
            )
        }

        /**
         * Same flow as onLipstickCheckedChanged, applied to the eyebrow group, its stored eyebrow
         * type and the eyebrow "none" checkbox.
         */
        @JvmStatic
        fun onEyebrowCheckedChanged(view: BeautyControlView, checkedId: Int) {
            if (checkedId != NO_SELECTION) {
                val type = view.mFaceBeautyDataFactory.getTypeByIndex(checkedId)
                view.mFaceBeautyDataFactory.setEyebrowType(type)
                view.setEyebrowSeekBarValue(type)
                view.binding.radioButtonFaceMakeupEyebrowNone.isChecked = false
            }
        }

        /**
         * Thin static bridges that give the listener and adapter classes access to private getters
         * and seek-bar setters of the view.
         */
        @JvmStatic
        fun filtersOf(view: BeautyControlView): List<FaceBeautyBean> = view.getFilters()

        @JvmStatic
        fun styledMakeupsOf(view: BeautyControlView): List<FaceBeautyBean> = view.getStyledMakeups()

        /**
         * Loads the main seek bar for the given filter type and clears the filter "none" checkbox.
         */
        @JvmStatic
        fun updateFilterSeekBar(view: BeautyControlView, type: BeautyParamType) {
            view.setFilterSeekBarValue(type)
        }

        @JvmStatic
        fun updateStyledMakeupSeekBar(view: BeautyControlView, type: BeautyParamType) {
            view.setStyledMakeupSeekbarValue(type)
        }

        /**
         * Turns a seek-bar fraction into an engine intensity by scaling it with the width of the
         * parameter's range. For example, with min 0 and max 2, progress 0.4 gives 0.4 × 2 = 0.8.
         */
        @JvmStatic
        fun onFaceBeautyProgressChanged(view: BeautyControlView, checkedId: Int, progress: Float) {
            val type = view.mFaceBeautyDataFactory.getTypeByIndex(checkedId)
            val paramRange = view.mFaceBeautyDataFactory.getParamValueOrDefault(type)
            val diff = paramRange.max - paramRange.min
            val intensity = progress * diff
            // Nearly equal values are skipped, so repeated progress events carrying the same value
            // cause no engine writes or box refreshes.
            if (!FloatUtils.nearlyEqual(intensity, view.mFaceBeautyDataFactory.getParamIntensity(type))) {
                val factory = view.mFaceBeautyDataFactory
                val settings = factory.settings
                // Only parameters already known to the settings are updated
                if (settings.faceBeautyParams[type] != null) {
                    settings.faceBeautyParams[type] = intensity
                    factory.engine.setParamValue(type, intensity)
                }
                // Re-evaluates the box's open marker, since the new value may now differ from, or
                // match, the parameter default.
                view.refreshFaceBox(checkedId)
            }
            // The label runs even when the value did not change, so the text always follows the
            // latest progress.
            view.setIntensityLabel(intensity, paramRange.defaultProgress, diff)
        }
    }

    /**
     * Built once in init from the inflated layout; every later widget access goes through it.
     */
    val binding: BeautyControlBinding
    /**
     * Assigned only in setFaceBeautyDataFactory; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFaceBeautyDataFactory: FaceBeautyController
    /**
     * Both adapters stay null until setFaceBeautyDataFactory creates them, which is why
     * refreshAllBoxes reaches them with safe calls.
     */
    var filterAdapter: BeautyParamAdapter? = null
    var styledMakeupAdapter: BeautyParamAdapter? = null
    /**
     * Tab id that refreshAllBoxes passes to refreshSeekBarsFor; it starts on the preset tab, which
     * hides every seek bar.
     */
    var currentRadioId = R.id.beauty_radio_preset
    /**
     * Read only by refreshSeekBarsFor on the makeup tab to decide whether the lipstick or eyebrow
     * intensity is shown.
     */
    var currentMakeupType = MakeupType.None
    @JvmField var beautyControlListener: BeautyControlListener? = null
    /**
     * Holds the most recent animation so animateBetween can finish it before starting another.
     */
    private var valueAnimator: ValueAnimator? = null

    /**
     * Each requireChild call throws if its id is missing or has the wrong type, so a layout
     * lacking any listed view fails here at construction. Results that are not kept exist only as
     * that check.
     */
    init {
        // Because attachToRoot is false, inflate returns the layout root itself rather than this
        // view; that root is added as the single child and later cast for the binding.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_beauty_control, this, false)
        addView(view)
        // Every view of the layout must exist, even those that are not kept in the binding
        view.requireChild<BeautyBox>(R.id.beauty_box_blur_level)
        view.requireChild<BeautyBox>(R.id.beauty_box_cheek_thinning)
        view.requireChild<BeautyBox>(R.id.beauty_box_color_level)
        view.requireChild<BeautyBox>(R.id.beauty_box_eye_bright)
        view.requireChild<BeautyBox>(R.id.beauty_box_eye_enlarge)
        view.requireChild<BeautyBox>(R.id.beauty_box_face_cut)
        view.requireChild<BeautyBox>(R.id.beauty_box_intensity_nose)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_eyebrow_black)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_eyebrow_bold_black)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_eyebrow_brown)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_eyebrow_thin_black)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_dou_sha_fen)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_fu_gu_hong)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_mei_zi_se)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_shan_hu_se)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_shao_nv_fen)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_si_rong_hong)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_xi_gua_hong)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_xi_you_se)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_yuan_qi_ju)
        view.requireChild<BeautyBox>(R.id.beauty_box_makeup_lipstick_zang_ju_se)
        view.requireChild<BeautyBox>(R.id.beauty_box_nasolabial)
        view.requireChild<BeautyBox>(R.id.beauty_box_pouch)
        view.requireChild<BeautyBox>(R.id.beauty_box_sharpen)
        view.requireChild<BeautyBox>(R.id.beauty_box_tooth_whiten)
        val beautyGroupFaceMakeupEyebrow = view.requireChild<BeautyBoxGroup>(R.id.beauty_group_face_makeup_eyebrow)
        val beautyGroupFaceMakeupLipstick = view.requireChild<BeautyBoxGroup>(R.id.beauty_group_face_makeup_lipstick)
        val beautyGroupFaceShape = view.requireChild<BeautyBoxGroup>(R.id.beauty_group_face_shape)
        val beautyGroupSkinBeauty = view.requireChild<BeautyBoxGroup>(R.id.beauty_group_skin_beauty)
        val beautyRadioFaceMakeup = view.requireChild<CheckBoxCompat>(R.id.beauty_radio_face_makeup)
        val beautyRadioFaceShape = view.requireChild<CheckBoxCompat>(R.id.beauty_radio_face_shape)
        val beautyRadioFilter = view.requireChild<CheckBoxCompat>(R.id.beauty_radio_filter)
        val beautyRadioGroup = view.requireChild<CheckGroup>(R.id.beauty_radio_group)
        val beautyRadioPreset = view.requireChild<CheckBoxCompat>(R.id.beauty_radio_preset)
        val beautyRadioSkinBeauty = view.requireChild<CheckBoxCompat>(R.id.beauty_radio_skin_beauty)
        val beautyRadioStyledMakeup = view.requireChild<CheckBoxCompat>(R.id.beauty_radio_styled_makeup)
        val buttonFaceMakeupEyebrow = view.requireChild<MaterialButton>(R.id.button_face_makeup_eyebrow)
        val buttonFaceMakeupLipstick = view.requireChild<MaterialButton>(R.id.button_face_makeup_lipstick)
        val clBottomView = view.requireChild<ConstraintLayout>(R.id.cl_bottom_view)
        view.requireChild<ConstraintLayout>(R.id.cl_control_panel)
        view.requireChild<ConstraintLayout>(R.id.cl_title_bar)
        val faceBeautyMakeupTitle = view.requireChild<TextView>(R.id.face_beauty_makeup_title)
        view.requireChild<ConstraintLayout>(R.id.fl_beauty_styled_makeup)
        val flBeautyStyledMakeupItems = view.requireChild<FrameLayout>(R.id.fl_beauty_styled_makeup_items)
        val flFaceBeautyRetouchItems = view.requireChild<LinearLayout>(R.id.fl_face_beauty_retouch_items)
        val flFaceBeautyShapeItems = view.requireChild<LinearLayout>(R.id.fl_face_beauty_shape_items)
        view.requireChild<ConstraintLayout>(R.id.fl_face_filter)
        val flFaceFilterItems = view.requireChild<FrameLayout>(R.id.fl_face_filter_items)
        val flFaceMakeupEyebrowItems = view.requireChild<LinearLayout>(R.id.fl_face_makeup_eyebrow_items)
        val flFaceMakeupItems = view.requireChild<FrameLayout>(R.id.fl_face_makeup_items)
        val flFaceMakeupLipstickItems = view.requireChild<LinearLayout>(R.id.fl_face_makeup_lipstick_items)
        val flFaceMakeupMainItems = view.requireChild<LinearLayout>(R.id.fl_face_makeup_main_items)
        val flFacePresetsItems = view.requireChild<FrameLayout>(R.id.fl_face_presets_items)
        view.requireChild<HorizontalScrollView>(R.id.fl_face_shape_items)
        view.requireChild<HorizontalScrollView>(R.id.fl_face_skin_items)
        val groupStyledMakeupBeautySeekBar = view.requireChild<Group>(R.id.group_styled_makeup_beauty_seek_bar)
        val ibNavCloseMakeup = view.requireChild<MaterialButton>(R.id.ib_nav_close_makeup)
        val ibSettingsReset = view.requireChild<MaterialButton>(R.id.ib_settings_reset)
        val ivCompare = view.requireChild<TouchStateImageView>(R.id.iv_compare)
        // The three seek-bar areas are included layouts, each wrapped in its own
        // BeautySeekBarBinding so setIntensityBar can target any of them.
        val layoutBeautyIntensity =
            BeautySeekBarBinding.bind(view.requireChild<View>(R.id.layout_beauty_intensity))
        val layoutBeautyStyledMakeupFilter =
            BeautySeekBarBinding.bind(view.requireChild<View>(R.id.layout_beauty_styled_makeup_filter))
        val layoutBeautyStyledMakeupIntensity =
            BeautySeekBarBinding.bind(view.requireChild<View>(R.id.layout_beauty_styled_makeup_intensity))
        val radioButtonBeautyStyledMakeupNone =
            view.requireChild<MaterialCheckBox>(R.id.radioButton_beauty_styled_makeup_none)
        view.requireChild<BeautyBox>(R.id.radioButton_face_beauty_enhance1)
        view.requireChild<BeautyBox>(R.id.radioButton_face_beauty_nature1)
        view.requireChild<BeautyBox>(R.id.radioButton_face_beauty_none)
        view.requireChild<BeautyBox>(R.id.radioButton_face_beauty_preset_basic)
        val radioButtonFaceBeautyRetouchNone =
            view.requireChild<MaterialCheckBox>(R.id.radioButton_face_beauty_retouch_none)
        val radioButtonFaceBeautyShapeNone =
            view.requireChild<MaterialCheckBox>(R.id.radioButton_face_beauty_shape_none)
        val radioButtonFaceFilterNone = view.requireChild<MaterialCheckBox>(R.id.radioButton_face_filter_none)
        val radioButtonFaceMakeupEyebrowNone =
            view.requireChild<MaterialCheckBox>(R.id.radioButton_face_makeup_eyebrow_none)
        val radioButtonFaceMakeupLipstickNone =
            view.requireChild<MaterialCheckBox>(R.id.radioButton_face_makeup_lipstick_none)
        val radioButtonFaceMakeupNone = view.requireChild<MaterialCheckBox>(R.id.radio_button_face_makeup_none)
        val radioGroupFaceBeautyPreset = view.requireChild<BeautyBoxGroup>(R.id.radioGroup_face_beauty_preset)
        val recyclerViewBeautyStyledMakeupItems =
            view.requireChild<RecyclerView>(R.id.recyclerView_beauty_styled_makeup_items)
        val recyclerViewFilterItems = view.requireChild<RecyclerView>(R.id.recyclerView_filter_items)
        view.requireChild<HorizontalScrollView>(R.id.scrollView_beauty_radio_group)
        view.requireChild<HorizontalScrollView>(R.id.scrollView_group_face_makeup_eyebrow)
        view.requireChild<HorizontalScrollView>(R.id.scrollView_group_face_makeup_lipstick)
        val viewCloseBeautyControl = view.requireChild<View>(R.id.view_close_beauty_control)
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        binding = BeautyControlBinding(
            view as ConstraintLayout,
            beautyGroupFaceMakeupEyebrow,
            beautyGroupFaceMakeupLipstick,
            beautyGroupFaceShape,
            beautyGroupSkinBeauty,
            beautyRadioFaceMakeup,
            beautyRadioFaceShape,
            beautyRadioFilter,
            beautyRadioGroup,
            beautyRadioPreset,
            beautyRadioSkinBeauty,
            beautyRadioStyledMakeup,
            buttonFaceMakeupEyebrow,
            buttonFaceMakeupLipstick,
            clBottomView,
            faceBeautyMakeupTitle,
            flBeautyStyledMakeupItems,
            flFaceBeautyRetouchItems,
            flFaceBeautyShapeItems,
            flFaceFilterItems,
            flFaceMakeupEyebrowItems,
            flFaceMakeupItems,
            flFaceMakeupLipstickItems,
            flFaceMakeupMainItems,
            flFacePresetsItems,
            groupStyledMakeupBeautySeekBar,
            ibNavCloseMakeup,
            ibSettingsReset,
            ivCompare,
            layoutBeautyIntensity,
            layoutBeautyStyledMakeupFilter,
            layoutBeautyStyledMakeupIntensity,
            radioButtonBeautyStyledMakeupNone,
            radioButtonFaceBeautyRetouchNone,
            radioButtonFaceBeautyShapeNone,
            radioButtonFaceFilterNone,
            radioButtonFaceMakeupEyebrowNone,
            radioButtonFaceMakeupLipstickNone,
            radioButtonFaceMakeupNone,
            radioGroupFaceBeautyPreset,
            recyclerViewBeautyStyledMakeupItems,
            recyclerViewFilterItems,
            viewCloseBeautyControl
        )
    }

    /**
     * Because T is reified, the cast is checked at runtime, so a view of the wrong type throws
     * ClassCastException. A missing id throws NullPointerException naming the resource.
     */
    private inline fun <reified T : View> View.requireChild(id: Int): T {
        return ViewFinder.findChildViewById(id, this) as T?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }

    fun setBeautyControlListener(listener: BeautyControlListener?) {
        beautyControlListener = listener
    }

    /**
     * The controller is stored first because the checkById calls and getFaceBeautyPreset below
     * read its settings. Each clickable or checkable widget gets a listener object built from this
     * view and an integer code.
     */
    fun setFaceBeautyDataFactory(faceBeautyDataFactory: FaceBeautyController) {
        this.mFaceBeautyDataFactory = faceBeautyDataFactory
        binding.ibNavCloseMakeup.mirrorViewForRtl()
        binding.ibNavCloseMakeup.setOnClickListener(DebouncedClickListener(ViewClickHandler(this, 2)))
        binding.ibSettingsReset.setOnClickListener(DebouncedClickListener(ViewClickHandler(this, 3)))
        binding.viewCloseBeautyControl.setOnClickListener(DebouncedClickListener(ViewClickHandler(this, 4)))
        binding.beautyRadioGroup.setOnCheckedChangeListener(BeautyTabSelectListener(this))
        binding.radioButtonFaceBeautyRetouchNone.setOnCheckedChangeListener(BeautySwitchListener(this, 3))
        binding.beautyGroupSkinBeauty.setOnCheckedChangeListener(BeautyItemHolder(this, 2))
        binding.radioButtonFaceBeautyShapeNone.setOnCheckedChangeListener(BeautySwitchListener(this, 6))
        binding.beautyGroupFaceShape.setOnCheckedChangeListener(BeautyItemHolder(this, 4))
        binding.buttonFaceMakeupLipstick.setOnClickListener(DebouncedClickListener(ViewClickHandler(this, 0)))
        binding.buttonFaceMakeupEyebrow.setOnClickListener(DebouncedClickListener(ViewClickHandler(this, 1)))
        // getIndexOfType yields the box id to check for the stored lipstick type. The box is
        // checked before the listener is attached, so restoring the saved choice does not run
        // BeautyItemHolder.
        val lipstickIndex = mFaceBeautyDataFactory.getIndexOfType(mFaceBeautyDataFactory.settings.lipstickType)
        binding.beautyGroupFaceMakeupLipstick.run {
            checkById(lipstickIndex)
            setOnCheckedChangeListener(BeautyItemHolder(this@BeautyControlView, 0))
        }
        // Same restore-then-listen order for the stored eyebrow type.
        val eyebrowIndex = mFaceBeautyDataFactory.getIndexOfType(mFaceBeautyDataFactory.settings.eyebrowType)
        binding.beautyGroupFaceMakeupEyebrow.run {
            checkById(eyebrowIndex)
            setOnCheckedChangeListener(BeautyItemHolder(this@BeautyControlView, 1))
        }
        binding.radioButtonFaceMakeupNone.run {
            setOnCheckedChangeListener(BeautySwitchListener(this@BeautyControlView, 0))
        }
        binding.radioButtonFaceMakeupLipstickNone.run {
            setOnCheckedChangeListener(BeautySwitchListener(this@BeautyControlView, 1))
        }
        binding.radioButtonFaceMakeupEyebrowNone.run {
            setOnCheckedChangeListener(BeautySwitchListener(this@BeautyControlView, 2))
        }
        // Change animations are turned off so rebinding an item, for example when the selection
        // moves, does not crossfade. The safe cast leaves a null animator untouched.
        binding.recyclerViewFilterItems.run {
            layoutManager = LinearLayoutManagerWithScrollTop(0)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
            // Filter and styled-makeup lists use the same adapter class, told apart only by the
            // code passed alongside the view.
            filterAdapter = BeautyParamAdapter(this@BeautyControlView, 0)
            adapter = filterAdapter
        }
        binding.radioButtonFaceFilterNone.run {
            setOnCheckedChangeListener(BeautySwitchListener(this@BeautyControlView, 4))
        }
        binding.recyclerViewBeautyStyledMakeupItems.run {
            layoutManager = LinearLayoutManagerWithScrollTop(0)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
            styledMakeupAdapter = BeautyParamAdapter(this@BeautyControlView, 1)
            adapter = styledMakeupAdapter
        }
        binding.radioButtonBeautyStyledMakeupNone.run {
            setOnCheckedChangeListener(BeautySwitchListener(this@BeautyControlView, 5))
        }
        // All three seek bars report to SeekBarProgressListener with different codes. Only the
        // main intensity bar hides its title, while the two styled-makeup bars get titles set
        // below.
        binding.layoutBeautyIntensity.apply {
            (beautySeekBar as DiscreteSeekBar).run {
                mirrorViewForRtl()
                setOnProgressChangeListener(SeekBarProgressListener(this@BeautyControlView, 0))
            }
            (tvTitle as TextView).visibility = View.GONE
        }
        binding.layoutBeautyStyledMakeupIntensity.apply {
            (beautySeekBar as DiscreteSeekBar).run {
                mirrorViewForRtl()
                setOnProgressChangeListener(SeekBarProgressListener(this@BeautyControlView, 1))
            }
        }
        binding.layoutBeautyStyledMakeupFilter.apply {
            (beautySeekBar as DiscreteSeekBar).run {
                mirrorViewForRtl()
                setOnProgressChangeListener(SeekBarProgressListener(this@BeautyControlView, 2))
            }
        }
        (binding.layoutBeautyStyledMakeupIntensity.tvTitle as TextView).setText(R.string.face_beauty_styled_makeup_intensity)
        (binding.layoutBeautyStyledMakeupFilter.tvTitle as TextView).setText(R.string.face_beauty_filter)
        // The preset box is checked from the stored preset before the listener is attached, so
        // restoring it does not trigger onPresetChecked.
        binding.radioGroupFaceBeautyPreset.run {
            checkById(getFaceBeautyPreset())
            setOnCheckedChangeListener(BeautyItemHolder(this@BeautyControlView, 3))
        }
        // Press and release on the compare button reach onTouchStateChanged through this listener.
        binding.ivCompare.run {
            visibility = View.VISIBLE
            setOnTouchStateListener(this@BeautyControlView)
        }
    }

    /**
     * The when has no else branch, so adding a FaceBeautyPresetType constant stops this from
     * compiling until it is mapped to a box id.
     */
    private fun getFaceBeautyPreset(): Int {
        return when (mFaceBeautyDataFactory.settings.presetType) {
            FaceBeautyPresetType.NONE -> R.id.radioButton_face_beauty_none
            FaceBeautyPresetType.NATURE -> R.id.radioButton_face_beauty_nature1
            FaceBeautyPresetType.BASIC -> R.id.radioButton_face_beauty_preset_basic
            FaceBeautyPresetType.ENHANCE -> R.id.radioButton_face_beauty_enhance1
        }
    }

    /**
     * Lists served straight from the controller, with no copy made here.
     */
    private fun getFilters(): List<FaceBeautyBean> = mFaceBeautyDataFactory.filterItems
    private fun getStyledMakeups(): List<FaceBeautyBean> = mFaceBeautyDataFactory.styledMakeupItems

    /**
     * The seek-bar range comes from the chosen eyebrow type, but the value is the one
     * eyebrowIntensity shared by all eyebrow types.
     */
    private fun setEyebrowSeekBarValue(beautyParamType: BeautyParamType) {
        val paramValue = mFaceBeautyDataFactory.getParamValue(beautyParamType)
        val eyebrowIntensity = mFaceBeautyDataFactory.settings.eyebrowIntensity
        setIntensityBar(
            eyebrowIntensity,
            paramValue.defaultProgress,
            paramValue.max - paramValue.min
        )
        binding.layoutBeautyIntensity.root.visibility = View.VISIBLE
    }

    /**
     * Unlike lipstick and eyebrow, each skin or shape parameter keeps its own intensity, read per
     * type. On NO_SELECTION the method returns without touching the bar's visibility.
     */
    private fun setFaceBeautySeekBarValue(checkId: Int) {
        if (checkId == NO_SELECTION) return
        val type = mFaceBeautyDataFactory.getTypeByIndex(checkId)
        val paramRange = mFaceBeautyDataFactory.getParamValueOrDefault(type)
        val intensity = mFaceBeautyDataFactory.getParamIntensity(type)
        setIntensityBar(
            intensity,
            paramRange.defaultProgress,
            paramRange.max - paramRange.min
        )
        binding.layoutBeautyIntensity.root.visibility = View.VISIBLE
    }

    /**
     * A filter type with no entry in filterParamRanges falls back to a default ParamRange(). The
     * bar shows getDefaultValue for the type, and the filter "none" checkbox is cleared.
     */
    private fun setFilterSeekBarValue(beautyParamType: BeautyParamType) {
        val paramValue = mFaceBeautyDataFactory.filterParamRanges[beautyParamType] ?: ParamRange()
        val defaultValue = mFaceBeautyDataFactory.getDefaultValue(beautyParamType)
        setIntensityBar(
            defaultValue,
            paramValue.defaultProgress,
            paramValue.max - paramValue.min
        )
        binding.layoutBeautyIntensity.root.visibility = View.VISIBLE
        binding.radioButtonFaceFilterNone.isChecked = false
    }

    /**
     * Same as the eyebrow case: the range comes from the chosen colour, and the value from the one
     * shared lipstickIntensity.
     */
    private fun setLipstickSeekBarValue(beautyParamType: BeautyParamType) {
        val paramValue = mFaceBeautyDataFactory.getParamValueCopy(beautyParamType)
        val lipstickIntensity = mFaceBeautyDataFactory.settings.lipstickIntensity
        setIntensityBar(
            lipstickIntensity,
            paramValue.defaultProgress,
            paramValue.max - paramValue.min
        )
        binding.layoutBeautyIntensity.root.visibility = View.VISIBLE
    }

    /**
     * Targets the styled-makeup filter bar through the binding argument instead of the shared main
     * bar.
     */
    private fun setStyledMakeupFilterSeekbarValue(beautyParamType: BeautyParamType) {
        val value = mFaceBeautyDataFactory.getStyledMakeupValue(
            beautyParamType,
            FaceBeautySettings.StyledMakeupParamType.Filter_Intensity
        )
        setIntensityBar(
            mFaceBeautyDataFactory.getStyledMakeupIntensity(
                beautyParamType,
                FaceBeautySettings.StyledMakeupParamType.Filter_Intensity
            ),
            value.defaultProgress,
            value.max - value.min,
            binding.layoutBeautyStyledMakeupFilter
        )
        binding.layoutBeautyStyledMakeupFilter.root.visibility = View.VISIBLE
    }

    /**
     * Same as the filter version, but for the Makeup_Intensity parameter and its own bar.
     */
    private fun setStyledMakeupIntensitySeekbarValue(beautyParamType: BeautyParamType) {
        val value = mFaceBeautyDataFactory.getStyledMakeupValue(
            beautyParamType,
            FaceBeautySettings.StyledMakeupParamType.Makeup_Intensity
        )
        setIntensityBar(
            mFaceBeautyDataFactory.getStyledMakeupIntensity(
                beautyParamType,
                FaceBeautySettings.StyledMakeupParamType.Makeup_Intensity
            ),
            value.defaultProgress,
            value.max - value.min,
            binding.layoutBeautyStyledMakeupIntensity
        )
        binding.layoutBeautyStyledMakeupIntensity.root.visibility = View.VISIBLE
    }

    /**
     * Refreshes both styled-makeup bars, then clears the styled-makeup "none" checkbox.
     */
    private fun setStyledMakeupSeekbarValue(beautyParamType: BeautyParamType) {
        setStyledMakeupIntensitySeekbarValue(beautyParamType)
        setStyledMakeupFilterSeekbarValue(beautyParamType)
        binding.radioButtonBeautyStyledMakeupNone.isChecked = false
    }

    // A default progress of 0.5 means the value is centered and the bar runs from -50 to 50
    fun setIntensityBar(
        intensity: Float,
        defaultProgress: Float,
        diff: Float,
        binding: BeautySeekBarBinding = this.binding.layoutBeautyIntensity
    ) {
        // Only an exact 0.5f selects the centred range. For example, intensity 0.3 with diff 1
        // gives 30 − 50 = −20 there, and 30 otherwise. toInt truncates toward zero, and with diff
        // 0 the division yields Infinity or NaN, which toInt maps to Int.MAX_VALUE, Int.MIN_VALUE
        // or 0.
        with(binding) {
            if (defaultProgress == 0.5f) {
                (beautySeekBar as DiscreteSeekBar).min = -50
                (beautySeekBar as DiscreteSeekBar).max = 50
                (beautySeekBar as DiscreteSeekBar).progress = (100 * intensity / diff - 50).toInt()
            } else {
                (beautySeekBar as DiscreteSeekBar).min = 0
                (beautySeekBar as DiscreteSeekBar).max = 100
                (beautySeekBar as DiscreteSeekBar).progress = (100 * intensity / diff).toInt()
            }
            // The label uses the same formula, so the text always matches the bar position.
            setIntensityLabel(intensity, defaultProgress, diff, binding)
        }
    }

    /**
     * Called on its own from onFaceBeautyProgressChanged, where the user has already moved the
     * bar, and from setIntensityBar. For example, intensity 0.8 with diff 2 and a non-centred
     * default reads "40".
     */
    @SuppressLint("SetTextI18n")
    fun setIntensityLabel(
        intensity: Float,
        defaultProgress: Float,
        diff: Float,
        binding: BeautySeekBarBinding = this.binding.layoutBeautyIntensity
    ) {
        (binding.tvValue as TextView).text = (if (defaultProgress == 0.5f) {
            intensity * 100 / diff - 50
        } else {
            intensity * 100 / diff
        }).toInt().toString()
    }

    /**
     * NONE returns the fixed text "none", while the other presets return localized string
     * resources.
     */
    fun getPresetName(): String {
        return when (mFaceBeautyDataFactory.settings.presetType) {
            FaceBeautyPresetType.NONE -> "none"
            FaceBeautyPresetType.NATURE -> context.getString(R.string.pick_audio_nature)
            FaceBeautyPresetType.BASIC -> context.getString(R.string.beauty_box_preset_basic)
            FaceBeautyPresetType.ENHANCE -> context.getString(R.string.beauty_box_preset_enhance1)
        }
    }

    /**
     * Ending a running animation first sets it to its end value before the new 150 ms animation
     * starts, so two animations never drive the view at once. The update listener receives both
     * endpoints.
     */
    fun animateBetween(from: Int, to: Int) {
        val running = valueAnimator
        if (running != null && running.isRunning) {
            running.end()
        }
        val animator = ValueAnimator.ofInt(from, to).setDuration(150L)
        animator.addUpdateListener(BeautyControlAnimationListener(this, from, to))
        animator.start()
        valueAnimator = animator
    }

    // A box is shown as "open" when its value differs from the parameter's default
    fun refreshEyebrowBox(id: Int) {
        if (id == NO_SELECTION) return
        val view = findViewById<View>(id)
        if (view is BaseBeautyBox) {
            val type = mFaceBeautyDataFactory.getTypeByIndex(id)
            val eyebrowIntensity = mFaceBeautyDataFactory.settings.eyebrowIntensity
            val open = !(abs(eyebrowIntensity - mFaceBeautyDataFactory.getParamValue(type).defaultValue) < 0.01f)
            view.setOpen(open)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Same check as refreshEyebrowBox, but each face box compares its own parameter intensity,
     * using the default-or-fallback range.
     */
    fun refreshFaceBox(id: Int) {
        if (id == NO_SELECTION) return
        val view = findViewById<View>(id)
        if (view is BaseBeautyBox) {
            val type = mFaceBeautyDataFactory.getTypeByIndex(id)
            val intensity = mFaceBeautyDataFactory.getParamIntensity(type)
            val open = !(abs(intensity - mFaceBeautyDataFactory.getParamValueOrDefault(type).defaultValue) < 0.01f)
            view.setOpen(open)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Covers the ten lipstick boxes. Since they share one intensity, whether each box shows open
     * depends only on its type's default value.
     */
    fun refreshLipstickBoxes() {
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_fu_gu_hong)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_shao_nv_fen)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_yuan_qi_ju)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_xi_you_se)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_xi_gua_hong)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_si_rong_hong)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_zang_ju_se)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_mei_zi_se)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_shan_hu_se)
        refreshLipstickBox(R.id.beauty_box_makeup_lipstick_dou_sha_fen)
    }

    /**
     * Same check as refreshEyebrowBox, using lipstickIntensity and the per-type range copy.
     */
    fun refreshLipstickBox(id: Int) {
        if (id == NO_SELECTION) return
        val view = findViewById<View>(id)
        if (view is BaseBeautyBox) {
            val type = mFaceBeautyDataFactory.getTypeByIndex(id)
            val lipstickIntensity = mFaceBeautyDataFactory.settings.lipstickIntensity
            val open = !(abs(lipstickIntensity - mFaceBeautyDataFactory.getParamValueCopy(type).defaultValue) < 0.01f)
            view.setOpen(open)
            view.visibility = View.VISIBLE
        }
    }

    // Pressing the compare button turns the beauty effect off until it is released
    override fun onTouchStateChanged(v: View, event: MotionEvent) {
        // ACTION_MOVE keeps the effect off while the finger slides. Only ACTION_UP or
        // ACTION_CANCEL turns it back on, and other actions change nothing.
        when (event.action) {
            // Restores full opacity and turns the beauty filter back on. pipeline.session must be
            // non-null here or !! throws NullPointerException, and the benchmark flag is set only
            // when a benchmark exists.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.alpha = 1.0f
                val pipeline = mFaceBeautyDataFactory.engine.pipeline
                pipeline.beautyFilter().setEnabled(true)
                val session = pipeline.session!!
                session.benchmark?.faceBeautyEnabled = true
            }
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Dims the button to show it is held while the beauty filter is off.
                v.alpha = 0.7f
                val pipeline = mFaceBeautyDataFactory.engine.pipeline
                pipeline.beautyFilter().setEnabled(false)
                val session = pipeline.session!!
                session.benchmark?.faceBeautyEnabled = false
            }
        }
    }

    /**
     * Any id other than the three preset boxes, including the "none" box, maps to NONE. The preset
     * is recorded and sent to the engine before the stored parameters are overwritten.
     */
    fun onPresetChecked(checkedId: Int) {
        val presetType = when (checkedId) {
            R.id.radioButton_face_beauty_nature1 -> FaceBeautyPresetType.NATURE
            R.id.radioButton_face_beauty_preset_basic -> FaceBeautyPresetType.BASIC
            R.id.radioButton_face_beauty_enhance1 -> FaceBeautyPresetType.ENHANCE
            else -> FaceBeautyPresetType.NONE
        }
        val factory = mFaceBeautyDataFactory
        val settings = factory.settings
        settings.presetType = presetType
        factory.engine.setPreset(presetType)
        // Every known parameter takes the preset's value, or 0 when the preset has none
        val presetValues = factory.presetParams[presetType]
        for (entry in settings.faceBeautyParams.entries) {
            val key = entry.key
            settings.faceBeautyParams[key] = presetValues?.get(key) ?: 0.0f
        }
        // Choosing no preset also clears filter, lipstick, eyebrow and styled makeup, so nothing
        // beyond the preset stays active.
        if (settings.presetType == FaceBeautyPresetType.NONE) {
            factory.setFilterType(BeautyParamType.TYPE_FILTER_NONE)
            factory.setLipType(BeautyParamType.TYPE_MAKEUP_LIP_NONE)
            factory.setEyebrowType(BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE)
            factory.setStyledMakeupType(BeautyParamType.TYPE_STYLED_MAKEUP_NONE)
        }
        // Settings are pushed to the engine once, after every change above, and only then is the
        // panel redrawn from those settings.
        factory.applySettings()
        refreshAllBoxes()
    }

    /**
     * Re-reads every setting into the widgets. The "none" boxes for lipstick, eyebrow, filter and
     * styled makeup are only checked here when their type is NONE or not found, and are never
     * unchecked here.
     */
    fun refreshAllBoxes() {
        binding.radioButtonFaceBeautyRetouchNone.isChecked = !mFaceBeautyDataFactory.settings.faceSkinEnable
        refreshFaceBox(R.id.beauty_box_blur_level)
        refreshFaceBox(R.id.beauty_box_pouch)
        refreshFaceBox(R.id.beauty_box_sharpen)
        refreshFaceBox(R.id.beauty_box_nasolabial)
        binding.radioButtonFaceBeautyShapeNone.isChecked = !mFaceBeautyDataFactory.settings.faceShapeEnable
        refreshFaceBox(R.id.beauty_box_cheek_thinning)
        refreshFaceBox(R.id.beauty_box_eye_enlarge)
        refreshFaceBox(R.id.beauty_box_eye_bright)
        refreshFaceBox(R.id.beauty_box_intensity_nose)
        refreshFaceBox(R.id.beauty_box_face_cut)
        refreshFaceBox(R.id.beauty_box_tooth_whiten)
        val lipstickType = mFaceBeautyDataFactory.settings.lipstickType
        refreshLipstickBoxes()
        if (lipstickType == BeautyParamType.TYPE_MAKEUP_LIP_NONE) {
            binding.beautyGroupFaceMakeupLipstick.checkById(NO_SELECTION)
            binding.radioButtonFaceMakeupLipstickNone.isChecked = true
        }
        val eyebrowType = mFaceBeautyDataFactory.settings.eyebrowType
        refreshEyebrowBox(R.id.beauty_box_makeup_eyebrow_brown)
        refreshEyebrowBox(R.id.beauty_box_makeup_eyebrow_bold_black)
        refreshEyebrowBox(R.id.beauty_box_makeup_eyebrow_black)
        refreshEyebrowBox(R.id.beauty_box_makeup_eyebrow_thin_black)
        if (eyebrowType == BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE) {
            binding.beautyGroupFaceMakeupEyebrow.checkById(NO_SELECTION)
            binding.radioButtonFaceMakeupEyebrowNone.isChecked = true
        }
        val filterFactory = mFaceBeautyDataFactory
        // indexOfFirst gives −1 when no item key matches the stored filter type; that −1 is passed
        // to the adapter as is, the list scrolls to the top and the filter "none" box is checked.
        val filterIndex = filterFactory.filterItems.indexOfFirst { it.key == filterFactory.settings.filterType }
        filterAdapter?.setSelectedIndex(filterIndex)
        if (filterIndex < 0) {
            binding.recyclerViewFilterItems.scrollToPosition(0)
            binding.radioButtonFaceFilterNone.isChecked = true
        } else {
            binding.recyclerViewFilterItems.scrollToPosition(filterIndex)
        }
        val styledFactory = mFaceBeautyDataFactory
        // Same matching and fallback for the styled-makeup list.
        val styledIndex =
            styledFactory.styledMakeupItems.indexOfFirst { it.key == styledFactory.settings.styledMakeupType }
        styledMakeupAdapter?.setSelectedIndex(styledIndex)
        if (styledIndex < 0) {
            binding.recyclerViewBeautyStyledMakeupItems.scrollToPosition(0)
            binding.radioButtonBeautyStyledMakeupNone.isChecked = true
        } else {
            binding.recyclerViewBeautyStyledMakeupItems.scrollToPosition(styledIndex)
        }
        // Finishes by re-showing the seek bar of the current tab, so it reflects the refreshed
        // values.
        val radioId = currentRadioId
        if (radioId != NO_SELECTION) {
            refreshSeekBarsFor(radioId)
        }
    }

    /**
     * Chooses what the seek-bar area shows for a tab id. An id matching none of the branches
     * changes nothing.
     */
    fun refreshSeekBarsFor(tabId: Int) {
        if (tabId == R.id.beauty_radio_skin_beauty) {
            // checkedBeautyBoxId may be NO_SELECTION, in which case the bar keeps its current
            // state.
            setFaceBeautySeekBarValue(binding.beautyGroupSkinBeauty.checkedBeautyBoxId)
        } else if (tabId == R.id.beauty_radio_face_shape) {
            setFaceBeautySeekBarValue(binding.beautyGroupFaceShape.checkedBeautyBoxId)
        } else if (tabId == R.id.beauty_radio_face_makeup) {
            // A makeup type that is chosen and not NONE returns right after its bar is filled.
            // Every other case, including other MakeupType values, falls through to hide the main
            // bar.
            when (currentMakeupType) {
                MakeupType.LipStick -> {
                    val lipstickType = mFaceBeautyDataFactory.settings.lipstickType
                    if (lipstickType != BeautyParamType.TYPE_MAKEUP_LIP_NONE) {
                        setLipstickSeekBarValue(lipstickType)
                        return
                    }
                }
                MakeupType.Eyebrow -> {
                    val eyebrowType = mFaceBeautyDataFactory.settings.eyebrowType
                    if (eyebrowType != BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE) {
                        setEyebrowSeekBarValue(eyebrowType)
                        return
                    }
                }
                else -> {}
            }
            binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
        } else if (tabId == R.id.beauty_radio_filter) {
            val filterType = mFaceBeautyDataFactory.settings.filterType
            if (filterType != BeautyParamType.TYPE_FILTER_NONE) {
                setFilterSeekBarValue(filterType)
            } else {
                binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
            }
        } else if (tabId == R.id.beauty_radio_styled_makeup) {
            // Styled makeup shows or hides both of its bars together through their group.
            val styledMakeupType = mFaceBeautyDataFactory.settings.styledMakeupType
            if (styledMakeupType != BeautyParamType.TYPE_STYLED_MAKEUP_NONE) {
                setStyledMakeupIntensitySeekbarValue(styledMakeupType)
                setStyledMakeupFilterSeekbarValue(styledMakeupType)
                binding.groupStyledMakeupBeautySeekBar.visibility = View.VISIBLE
            } else {
                binding.groupStyledMakeupBeautySeekBar.visibility = View.INVISIBLE
            }
        } else if (tabId == R.id.beauty_radio_preset) {
            binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
            binding.groupStyledMakeupBeautySeekBar.visibility = View.INVISIBLE
        }
    }
}
