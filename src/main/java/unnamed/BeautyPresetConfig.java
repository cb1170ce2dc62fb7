/*
 * Builds the effect-parameter tables for one effect variant and holds four shared face beauty
 * presets. The constructor fills five maps from BeautyParamType to EffectParam, and it takes each
 * starting value from getDefaultValues, which reads the static basic preset. Class initialization
 * fills basicPresetValues first and derives the none, nature and enhance presets from it, so every
 * constructed instance sees complete preset maps. Only a lite or null variant gets through
 * construction, because getDefaultValues throws IllegalArgumentException for any other variant.
 */
package unnamed;

import com.rennovel.filter.beauty.BeautyParamType;
import com.rennovel.filter.beauty.EffectDataManager.FaceBeautyPresetType;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Beauty preset configuration
 * Holds the effect parameters per type and the values of each face beauty preset.
 */
public final class BeautyPresetConfig {

    /**
     * The variant passed to the constructor, possibly null. It picks the group names and is handed
     * to getDefaultValues for every entry.
     */
    public final EffectVariant variant;

    /**
     * Raw map keyed by BeautyParamType with EffectParam values. It has eleven entries covering
     * smoothing, whitening, sharpening and reshaping.
     */
    public final HashMap beautyParams;

    /**
     * Ten lip entries that share the key "Internal_Makeup_Lips" and differ only in their path.
     * These keys, like those of the eyebrow, styled makeup and filter maps, are absent from
     * basicPresetValues, so each entry starts at 0.
     */
    public final HashMap lipMakeupParams;
    /**
     * Four eyebrow entries, all using the key "Internal_Makeup_Brow".
     */
    public final HashMap eyebrowMakeupParams;
    /**
     * Five styled makeup entries, each built with two keys instead of one.
     */
    public final HashMap styledMakeupParams;
    /**
     * Ten filter entries, each with an empty key string.
     */
    public final HashMap filterParams;

    /**
     * Maps each of the four FaceBeautyPresetType values to one of the static preset maps. The maps
     * are stored by reference, so every instance shares them, and a change made through one
     * instance is seen by all the others.
     */
    public final HashMap<FaceBeautyPresetType, HashMap<BeautyParamType, Float>> presetsByType;

    /**
     * Initialized at its declaration, so the map exists before the static block runs after it in
     * textual order, fills it and copies it into the other presets.
     */
    public static final HashMap<BeautyParamType, Float> basicPresetValues = new HashMap<>();

    /**
     * Each of these three is assigned once in the static block below and starts as a copy of
     * basicPresetValues.
     */
    public static final HashMap<BeautyParamType, Float> nonePresetValues;
    public static final HashMap<BeautyParamType, Float> naturePresetValues;
    public static final HashMap<BeautyParamType, Float> enhancePresetValues;

    public BeautyPresetConfig(EffectVariant variant) {
        this.variant = variant;
        this.beautyParams = new HashMap<>();
        String beautyGroupType;
        // Any other variant, including null, gets the lite group name. The same test picks the
        // reshape group below.
        if (variant == EffectVariant.STANDARD_ASIA || variant == EffectVariant.STANDARD_NOT_ASIA) {
            beautyGroupType = "beauty_Android_standard";
        } else {
            beautyGroupType = "beauty_Android_lite";
        }
        // Each entry takes element 0 of the default array. For a non-lite variant this first call
        // throws, and the object is never built.
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH, new EffectParam(beautyGroupType, "smooth", getDefaultValues(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH, variant)[0]));
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_FACE_WHITEN, new EffectParam(beautyGroupType, "whiten", getDefaultValues(BeautyParamType.TYPE_BEAUTY_FACE_WHITEN, variant)[0]));
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN, new EffectParam(beautyGroupType, "sharp", getDefaultValues(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN, variant)[0]));
        // Only the overall, cut, eye and nose reshape entries use this variant-dependent group.
        String reshapeGroupType;
        if (variant == EffectVariant.STANDARD_ASIA || variant == EffectVariant.STANDARD_NOT_ASIA) {
            reshapeGroupType = "reshape_standard";
        } else {
            reshapeGroupType = "reshape_lite";
        }
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL, new EffectParam(reshapeGroupType, "Internal_Deform_Overall", getDefaultValues(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL, variant)[0]));
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT, new EffectParam(reshapeGroupType, "Internal_Deform_CutFace", getDefaultValues(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT, variant)[0]));
        // Smile folds, eye brightening, pouch removal and teeth whitening use the fixed group
        // "beauty_4Items" whatever the variant.
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS, new EffectParam("beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", getDefaultValues(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS, variant)[0]));
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE, new EffectParam(reshapeGroupType, "Internal_Deform_Eye", getDefaultValues(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE, variant)[0]));
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE, new EffectParam("beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", getDefaultValues(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE, variant)[0]));
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH, new EffectParam("beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", getDefaultValues(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH, variant)[0]));
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE, new EffectParam(reshapeGroupType, "Internal_Deform_Nose", getDefaultValues(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE, variant)[0]));
        this.beautyParams.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH, new EffectParam("beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", getDefaultValues(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH, variant)[0]));
        this.lipMakeupParams = new HashMap<>();
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG, new EffectParam("lip/lite/fuguhong", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_SHAONVFEN, new EffectParam("lip/lite/shaonvfen", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_SHAONVFEN, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_YUANQIJU, new EffectParam("lip/lite/yuanqiju", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_YUANQIJU, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_XIYOUSE, new EffectParam("lip/lite/xiyouse", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_XIYOUSE, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_XIGUAHONG, new EffectParam("lip/lite/xiguahong", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_XIGUAHONG, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_SIRONGHONG, new EffectParam("lip/lite/sironghong", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_SIRONGHONG, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_ZANGJUSE, new EffectParam("lip/lite/zangjuse", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_ZANGJUSE, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_MEIZISE, new EffectParam("lip/lite/meizise", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_MEIZISE, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_SHANHUSE, new EffectParam("lip/lite/shanhuse", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_SHANHUSE, variant)[0]));
        this.lipMakeupParams.put(BeautyParamType.TYPE_MAKEUP_LIP_DOUSHAFEN, new EffectParam("lip/lite/doushafen", "Internal_Makeup_Lips", getDefaultValues(BeautyParamType.TYPE_MAKEUP_LIP_DOUSHAFEN, variant)[0]));

        this.eyebrowMakeupParams = new HashMap<>();
        this.eyebrowMakeupParams.put(BeautyParamType.TYPE_MAKEUP_EYEBROW_ZONGSE, new EffectParam("eyebrow/lite/BR01", "Internal_Makeup_Brow", getDefaultValues(BeautyParamType.TYPE_MAKEUP_EYEBROW_ZONGSE, variant)[0]));
        this.eyebrowMakeupParams.put(BeautyParamType.TYPE_MAKEUP_EYEBROW_CUHEI, new EffectParam("eyebrow/lite/BK01", "Internal_Makeup_Brow", getDefaultValues(BeautyParamType.TYPE_MAKEUP_EYEBROW_CUHEI, variant)[0]));
        this.eyebrowMakeupParams.put(BeautyParamType.TYPE_MAKEUP_EYEBROW_HEISE, new EffectParam("eyebrow/lite/BK02", "Internal_Makeup_Brow", getDefaultValues(BeautyParamType.TYPE_MAKEUP_EYEBROW_HEISE, variant)[0]));
        this.eyebrowMakeupParams.put(BeautyParamType.TYPE_MAKEUP_EYEBROW_XIHEI, new EffectParam("eyebrow/lite/BK03", "Internal_Makeup_Brow", getDefaultValues(BeautyParamType.TYPE_MAKEUP_EYEBROW_XIHEI, variant)[0]));

        this.styledMakeupParams = new HashMap<>();
        // The two-key EffectParam constructor pairs both listed keys with the single default
        // value.
        this.styledMakeupParams.put(BeautyParamType.TYPE_STYLED_MAKEUP_QISE, new EffectParam("style_makeup/qise", new String[]{"Filter_ALL", "Makeup_ALL"}, getDefaultValues(BeautyParamType.TYPE_STYLED_MAKEUP_QISE, variant)[0]));
        this.styledMakeupParams.put(BeautyParamType.TYPE_STYLED_MAKEUP_BAIXI, new EffectParam("style_makeup/baixi", new String[]{"Filter_ALL", "Makeup_ALL"}, getDefaultValues(BeautyParamType.TYPE_STYLED_MAKEUP_BAIXI, variant)[0]));
        this.styledMakeupParams.put(BeautyParamType.TYPE_STYLED_MAKEUP_HANXI, new EffectParam("style_makeup/hanxi", new String[]{"Filter_ALL", "Makeup_ALL"}, getDefaultValues(BeautyParamType.TYPE_STYLED_MAKEUP_HANXI, variant)[0]));
        this.styledMakeupParams.put(BeautyParamType.TYPE_STYLED_MAKEUP_ZHIYAFANGZHUANG, new EffectParam("style_makeup/zhiyafangzhuang", new String[]{"Filter_ALL", "Makeup_ALL"}, getDefaultValues(BeautyParamType.TYPE_STYLED_MAKEUP_ZHIYAFANGZHUANG, variant)[0]));
        this.styledMakeupParams.put(BeautyParamType.TYPE_STYLED_MAKEUP_SHUAIQI, new EffectParam("style_makeup/nuannan", new String[]{"Filter_ALL", "Makeup_ALL"}, getDefaultValues(BeautyParamType.TYPE_STYLED_MAKEUP_SHUAIQI, variant)[0]));
        this.filterParams = new HashMap<>();
        // Filter entries pass an empty key, so only the group string tells them apart.
        this.filterParams.put(BeautyParamType.TYPE_FILTER_NAIYOU, new EffectParam("Filter_02_14", "", getDefaultValues(BeautyParamType.TYPE_FILTER_NAIYOU, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_YANGQI, new EffectParam("Filter_03_20", "", getDefaultValues(BeautyParamType.TYPE_FILTER_YANGQI, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_LUOLITA, new EffectParam("Filter_05_10", "", getDefaultValues(BeautyParamType.TYPE_FILTER_LUOLITA, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_BEIHAIDAO, new EffectParam("Filter_12_08", "", getDefaultValues(BeautyParamType.TYPE_FILTER_BEIHAIDAO, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_RIZA, new EffectParam("Filter_13_02", "", getDefaultValues(BeautyParamType.TYPE_FILTER_RIZA, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_NUANYANG, new EffectParam("Filter_17_04", "", getDefaultValues(BeautyParamType.TYPE_FILTER_NUANYANG, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_WENROU, new EffectParam("Filter_23_Po1", "", getDefaultValues(BeautyParamType.TYPE_FILTER_WENROU, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_CHUJIAN, new EffectParam("Filter_25_Po3", "", getDefaultValues(BeautyParamType.TYPE_FILTER_CHUJIAN, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_MEISHIJIAOPIAN, new EffectParam("Filter_43_S1", "", getDefaultValues(BeautyParamType.TYPE_FILTER_MEISHIJIAOPIAN, variant)[0]));
        this.filterParams.put(BeautyParamType.TYPE_FILTER_LANDIAOJIAOPIAN, new EffectParam("Filter_47_S5", "", getDefaultValues(BeautyParamType.TYPE_FILTER_LANDIAOJIAOPIAN, variant)[0]));

        // The static presets are already complete here, because class initialization finishes
        // before any constructor runs.
        this.presetsByType = new HashMap<>();
        this.presetsByType.put(FaceBeautyPresetType.NONE, BeautyPresetConfig.nonePresetValues);
        this.presetsByType.put(FaceBeautyPresetType.NATURE, BeautyPresetConfig.naturePresetValues);
        this.presetsByType.put(FaceBeautyPresetType.BASIC, BeautyPresetConfig.basicPresetValues);
        this.presetsByType.put(FaceBeautyPresetType.ENHANCE, BeautyPresetConfig.enhancePresetValues);
    }

    // Only lite variants have defaults, taken from the basic preset; a null variant counts as LITE_ASIA.
    public static float[] getDefaultValues(BeautyParamType type, EffectVariant variant) {
        // Null is replaced before the switch, since switching on a null enum reference throws
        // NullPointerException.
        EffectVariant variantType = variant != null ? variant : EffectVariant.LITE_ASIA;
        switch (variantType) {
            case LITE_ASIA:
            case LITE_NOT_ASIA:
                // Only the basic preset is consulted; the none, nature and enhance presets never
                // feed defaults. For example, TYPE_BEAUTY_FACE_SMOOTH maps to 0.3f and comes back
                // as {0.3f}.
                Object value = BeautyPresetConfig.basicPresetValues.get(type);
                if (value instanceof Float) {
                    return new float[]{(Float) value};
                } else if (value instanceof float[]) {
                    float[] array = (float[]) value;
                    // An array value is returned as a copy, so callers cannot change what the map
                    // holds.
                    return Arrays.copyOf(array, array.length);
                }
                // Keys missing from the basic preset, such as every lip, eyebrow, styled makeup
                // and filter type, yield {0f}.
                return new float[]{0f};
            case STANDARD_ASIA:
            case STANDARD_NOT_ASIA:
            default:
                // Standard variants and any other non-lite value end here. The constructor does
                // not catch this exception, so it propagates to whoever builds the config.
                throw new IllegalArgumentException("Do not support standard effect type");
        }
    }

    static {
        /** Default/Basic preset */
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH, 0.3f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_WHITEN, 0.0f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN, 0.0f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL, 0.0f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT, 0.0f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS, 0.0f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE, 0.0f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE, 0.0f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH, 0.0f);
        // Nose size is the only reshape value above zero in the basic preset. The 0.5 reappears in
        // the none preset.
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE, 0.5f);
        basicPresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH, 0.0f);

        /** None preset */
        nonePresetValues = new HashMap();

        // putAll copies every basic key first, so any key the overrides leave out keeps its basic
        // value. Here all eleven keys are overwritten anyway.
        nonePresetValues.putAll(basicPresetValues);
        // After the overrides this preset differs from basic only in smoothing, 0.0 against 0.3,
        // and nose size stays at 0.5.
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_WHITEN, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH, 0.0f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE, 0.5f);
        nonePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH, 0.0f);

        /** Nat preset */
        naturePresetValues = new HashMap();

        // Follows the same copy-then-override pattern as the none preset.
        naturePresetValues.putAll(basicPresetValues);
        // Nature lowers smoothing from the basic 0.3 to 0.25 and raises each of the other ten
        // values, for example nose size from 0.5 to 0.55.
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH, 0.25f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_WHITEN, 0.15f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN, 0.25f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL, 0.2f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT, 0.15f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS, 0.1f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE, 0.15f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE, 0.2f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH, 0.15f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE, 0.55f);
        naturePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH, 0.15f);

        /** Enh preset */
        enhancePresetValues = new HashMap();
        
        // Follows the same copy-then-override pattern again.
        enhancePresetValues.putAll(basicPresetValues);
        // Every enhance value exceeds the matching nature value, for example smoothing at 0.75
        // against 0.25 and nose size at 0.65 against 0.55.
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH, 0.75f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_WHITEN, 0.45f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN, 0.75f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL, 0.6f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT, 0.45f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS, 0.25f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE, 0.35f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE, 0.5f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH, 0.45f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE, 0.65f);
        enhancePresetValues.put(BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH, 0.45f);
    }
}
