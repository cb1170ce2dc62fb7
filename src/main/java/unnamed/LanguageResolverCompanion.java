/*
 * Enumerates language entries, each fixed at declaration with a code string and a name string,
 * which the getters return. The static fromCode method hands lookup by code to
 * LanguageResolver.findByCode. One LanguageResolver instance is also published as Companion. The
 * list of all constants is built once at class initialization and returned by getEntries.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public enum LanguageResolverCompanion {
    AF("", "Afrikaans"),
    AM("", "Amharic"),
    AR("", ""),
    AS("", ""),
    AZ("", "Azərbaycan dili"),
    BE("", ""),
    BG("", ""),
    BN("", ""),
    BO("", ""),
    BR("", "Brezhoneg"),
    BS("", "Bosanski"),
    CA("", "Català"),
    CS("", ""),
    CY("", ""),
    DA("", "Dansk"),
    DE("", "Deutsch"),
    DZ("", ""),
    EL("", ""),
    EN("", "English"),
    EO("", "Esperanto"),
    ES("", "Español"),
    ET("", "Eesti keel"),
    EU("", "Euskara"),
    FA("", ""),
    FI("", "Suomi"),
    FIL("", "Filipino"),
    FJ("", "Vosa Vakaviti"),
    FO("", "Føroyskt"),
    FR("", "Français"),
    GA("", ""),
    GD("", "Gàidhlig"),
    GL("", "Galego"),
    GN("", ""),
    GU("", ""),
    GV("", ""),
    HE("", ""),
    HI("", ""),
    HR("", "Hrvatski"),
    HT("", ""),
    HU("", "Magyar"),
    HY("", ""),
    ID("", "Bahasa Indonesia"),
    IG("", "Igbo"),
    II("ii", ""),
    IS("", "Íslenska"),
    IT("", "Italiano"),
    IU("", ""),
    JA("", ""),
    JV("", "Basa Jawa"),
    KA("", ""),
    KG("", "Kikongo"),
    KI("", ""),
    KJ("", "Kuanyama"),
    KK("kk", "Қазақ тілі"),
    KL("", "Kalaallisut"),
    KM("", ""),
    KN("", ""),
    KO("", ""),
    KR("", "Kanuri"),
    KS("", ""),
    KU("", "Kurdî"),
    KV("", "коми кыв"),
    KW("", "Kernewek"),
    KY("", "кыргыз тили"),
    LB("", "Lëtzebuergesch"),
    LG("", "Luganda"),
    LI("", "Limburgs"),
    LN("", "Lingála"),
    LO("", ""),
    LT("", "Lietuvių"),
    LU("", "Tshiluba"),
    LV("", "Latviešu"),
    MG("", "Malagasy"),
    MH("", "Kajin M\u0327aje\u013c"),
    MI("", "Māori"),
    MK("", ""),
    ML("", ""),
    MN("", "Монгол хэл"),
    MR("", ""),
    MS("", "Bahasa Melayu"),
    MT("", "Malti"),
    MY("", ""),
    NA("", ""),
    NB("", "Norsk bokmål"),
    ND("", "isiNdebele"),
    NE("", ""),
    NG("", "Oshiwambo"),
    NL("", "Nederlands"),
    NN("nn", "Norsk nynorsk"),
    NO("", "Norsk"),
    NR("", "isiNdebele"),
    NV("", "Diné bizaad"),
    NY("", "ChiCheŵa"),
    OC("", "Occitan"),
    OJ("", ""),
    OM("", "Oromoo"),
    OR("", ""),
    OS("", ""),
    PA("", ""),
    PI("", ""),
    PL("", "Polski"),
    PS("", ""),
    PT("", "Português"),
    QU("", "Runa Simi"),
    RM("", "Rumantsch"),
    RN("", "Ikirundi"),
    RO("", ""),
    RU("", ""),
    RW("", "Kinyarwanda"),
    SA("", ""),
    SC("", "sardu"),
    SD("", ""),
    SE("", "Davvisámegiella"),
    SG("", ""),
    SI("", ""),
    SK("", "Slovenčina"),
    SL("", "Slovenščina"),
    SM("", "Gagana Samoa"),
    SN("", "chiShona"),
    SO("", "Soomaali"),
    SQ("", ""),
    SR("", ""),
    SS("ss", "SiSwati"),
    ST("", "Sesotho"),
    SU("", "Basa Sunda"),
    SV("", "Svenska"),
    SW("", "Kiswahili"),
    TA("", ""),
    TE("", ""),
    TG("", ""),
    TH("", ""),
    TI("", ""),
    TK("", "Türkmen"),
    TL("", "Tagalog"),
    TN("", "Setswana"),
    TO("", "lea fakatonga"),
    TR("", ""),
    TS("", "Xitsonga"),
    TT("tt", ""),
    TW("", ""),
    TY("", "Reo Tahiti"),
    UG("", ""),
    UK("", ""),
    UR("", ""),
    UZ("", ""),
    VE("", "Tshivenḓa"),
    VI("", "Tiếng Việt"),
    VO("", "Volapük"),
    WA("", "Walon"),
    WO("", "Wolof"),
    XH("", ""),
    YI("", ""),
    YO("", ""),
    ZA("", "Cuengh"),
    ZH("", ""),
    ZU("", "");

    /**
     * Built from values() during class initialization, in declaration order, so getEntries returns
     * this same list object on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Created during enum initialization, after every constant above already exists, and shared by
     * all callers.
     */
    @NotNull
    public static final LanguageResolver Companion = new LanguageResolver();

    /**
     * Code string given at declaration and returned unchanged by getCode.
     */
    @NotNull
    private final String code;

    /**
     * Name string given at declaration and returned unchanged by getLocalizedName; several entries
     * hold text in non-Latin scripts.
     */
    @NotNull
    private final String localizedName;

    LanguageResolverCompanion(String code, String localizedName) {
        this.code = code;
        this.localizedName = localizedName;
    }

    /**
     * Only forwards code to LanguageResolver.findByCode and returns its result, so the matching
     * rules live in that method.
     */
    @JvmStatic
    public static final LanguageResolverCompanion fromCode(@NotNull String code) {
        return LanguageResolver.findByCode(code);
    }

    @NotNull
    public static EnumEntries<LanguageResolverCompanion> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @NotNull
    public final String getLocalizedName() {
        return this.localizedName;
    }
}
