/*
 * Lists speech-recognition locales, each pairing a language-region tag with a lowercase language
 * name. Tag, display name and base language code are all derived from that tag. Display names come
 * from the companion's languageInfo map, keyed by the full tag. That map must be assigned before
 * displayName is read, and the tag must be present in it. initialize passes the context to
 * LanguageLoader.loadLanguageInfo, and Default is EnglishUnitedStates.
 */
package unnamed

import android.content.Context

import com.rennovel.base.asr.LanguageInfo

/**
 * rawValue satisfies RawValueHolder. languageName is shared by many entries (all en-* entries are
 * "english"), so only rawValue tells entries apart.
 */
enum class RecognitionLanguage(override val rawValue: String, val languageName: String) : RawValueHolder {

    AfrikaansSouthAfrica("af-ZA", "afrikaans"),
    AmharicEthiopia("am-ET", "amharic"),
    AzerbaijaniAzerbaijan("az-AZ", "azerbaijani"),
    BulgarianBulgaria("bg-BG", "bulgarian"),
    BengaliIndia("bn-IN", "bengali"),
    BosnianBosniaAndHerzegovina("bs-BA", "bosnian"),
    CatalanSpain("ca-ES", "catalan"),
    CzechCzechRepublic("cs-CZ", "czech"),
    WelshUnitedKingdom("cy-GB", "welsh"),
    DanishDenmark("da-DK", "danish"),
    /**
     * Entries named without a region, such as German, French or Hindi, still carry a full region
     * tag like "de-DE".
     */
    German("de-DE", "german"),
    GermanAustria("de-AT", "german"),
    GermanSwitzerland("de-CH", "german"),
    GreekGreece("el-GR", "greek"),
    EnglishUnitedStates("en-US", "english"),
    EnglishUnitedKingdom("en-GB", "english"),
    EnglishIndia("en-IN", "english"),
    EnglishCanada("en-CA", "english"),
    EnglishAustralia("en-AU", "english"),
    EnglishNewZealand("en-NZ", "english"),
    EnglishSouthAfrica("en-ZA", "english"),
    EnglishSingapore("en-SG", "english"),
    EnglishIreland("en-IE", "english"),
    EnglishPhilippines("en-PH", "english"),
    EnglishHongKong("en-HK", "english"),
    EnglishNigeria("en-NG", "english"),
    EnglishKenya("en-KE", "english"),
    EnglishTanzania("en-TZ", "english"),
    EnglishGhana("en-GH", "english"),
    SpanishSpain("es-ES", "spanish"),
    SpanishMexico("es-MX", "spanish"),
    SpanishUnitedStates("es-US", "spanish"),
    SpanishArgentina("es-AR", "spanish"),
    SpanishColombia("es-CO", "spanish"),
    SpanishPeru("es-PE", "spanish"),
    SpanishVenezuela("es-VE", "spanish"),
    SpanishChile("es-CL", "spanish"),
    SpanishEcuador("es-EC", "spanish"),
    SpanishCuba("es-CU", "spanish"),
    SpanishDominicanRepublic("es-DO", "spanish"),
    SpanishGuatemala("es-GT", "spanish"),
    SpanishCostaRica("es-CR", "spanish"),
    SpanishParaguay("es-PY", "spanish"),
    SpanishUruguay("es-UY", "spanish"),
    SpanishBolivia("es-BO", "spanish"),
    SpanishElSalvador("es-SV", "spanish"),
    SpanishHonduras("es-HN", "spanish"),
    SpanishNicaragua("es-NI", "spanish"),
    SpanishPanama("es-PA", "spanish"),
    SpanishEquatorialGuinea("es-GQ", "spanish"),
    SpanishPuertoRico("es-PR", "spanish"),
    EstonianEstonia("et-EE", "estonian"),
    BasqueSpain("eu-ES", "basque"),
    FinnishFinland("fi-FI", "finnish"),
    /**
     * The language subtag here has three letters, so languageCode yields "fil".
     */
    FilipinoPhilippines("fil-PH", "filipino"),
    French("fr-FR", "french"),
    FrenchCanada("fr-CA", "french"),
    FrenchBelgium("fr-BE", "french"),
    FrenchSwitzerland("fr-CH", "french"),
    IrishIreland("ga-IE", "irish"),
    GalicianSpain("gl-ES", "galician"),
    GujaratiIndia("gu-IN", "gujarati"),
    Hindi("hi-IN", "hindi"),
    CroatianCroatia("hr-HR", "croatian"),
    HungarianHungary("hu-HU", "hungarian"),
    ArmenianArmenia("hy-AM", "armenian"),
    Indonesian("id-ID", "indonesian"),
    IcelandicIceland("is-IS", "icelandic"),
    Italian("it-IT", "italian"),
    ItalianSwitzerland("it-CH", "italian"),
    Japanese("ja-JP", "japanese"),
    JavaneseIndonesia("jv-ID", "javanese"),
    GeorgianGeorgia("ka-GE", "georgian"),
    KazakhKazakhstan("kk-KZ", "kazakh"),
    KhmerCambodia("km-KH", "khmer"),
    KannadaIndia("kn-IN", "kannada"),
    Korean("ko-KR", "korean"),
    LaoLaos("lo-LA", "lao"),
    LithuanianLithuania("lt-LT", "lithuanian"),
    LatvianLatvia("lv-LV", "latvian"),
    MacedonianNorthMacedonia("mk-MK", "macedonian"),
    MalayalamIndia("ml-IN", "malayalam"),
    MongolianMongolia("mn-MN", "mongolian"),
    MarathiIndia("mr-IN", "marathi"),
    MalayMalaysia("ms-MY", "malay"),
    MalteseMalta("mt-MT", "maltese"),
    BurmeseMyanmar("my-MM", "burmese"),
    NorwegianNorway("nb-NO", "norwegian"),
    NepaliNepal("ne-NP", "nepali"),
    DutchNetherlands("nl-NL", "dutch"),
    DutchBelgium("nl-BE", "dutch"),
    PunjabiIndia("pa-IN", "punjabi"),
    PolishPoland("pl-PL", "polish"),
    PortugueseBrazil("pt-BR", "portuguese"),
    PortuguesePortugal("pt-PT", "portuguese"),
    RomanianRomania("ro-RO", "romanian"),
    Russian("ru-RU", "russian"),
    SinhalaSriLanka("si-LK", "sinhala"),
    SlovakSlovakia("sk-SK", "slovak"),
    SlovenianSlovenia("sl-SI", "slovenian"),
    SomaliSomalia("so-SO", "somali"),
    AlbanianAlbania("sq-AL", "albanian"),
    SerbianSerbia("sr-RS", "serbian"),
    SwedishSweden("sv-SE", "swedish"),
    SwahiliTanzania("sw-TZ", "swahili"),
    SwahiliKenya("sw-KE", "swahili"),
    TamilIndia("ta-IN", "tamil"),
    TeluguIndia("te-IN", "telugu"),
    ThaiThailand("th-TH", "thai"),
    TurkishTurkey("tr-TR", "turkish"),
    UzbekUzbekistan("uz-UZ", "uzbek"),
    VietnameseVietnam("vi-VN", "vietnamese"),
    /**
     * The language subtag is "yue", and the language name contains a space.
     */
    YueChineseChina("yue-CN", "yue chinese"),
    ChineseSimplified("zh-CN", "chinese"),
    ChineseHongKong("zh-HK", "chinese"),
    ChineseTaiwan("zh-TW", "chinese"),
    ZuluSouthAfrica("zu-ZA", "zulu"),
    /**
     * The Arabic entries come after zu-ZA, so declaration order (ordinal and values()) is not
     * alphabetical by tag.
     */
    ArabicSaudi("ar-SA", "arabic"),
    ArabicIraq("ar-IQ", "arabic"),
    ArabicUae("ar-AE", "arabic"),
    ArabicSyria("ar-SY", "arabic"),
    ArabicAlgeria("ar-DZ", "arabic"),
    ArabicEgypt("ar-EG", "arabic"),
    ArabicMorocco("ar-MA", "arabic"),
    ArabicTunisia("ar-TN", "arabic"),
    Urdu("ur-IN", "urdu"),
    Ukrainian("uk-UA", "ukrainian");

    /**
     * Alias of rawValue, used as the lookup key for display names.
     */
    val langTag: String
        get() = rawValue

    /**
     * Looks up the full tag (for example "en-GB"), not languageCode. Reading this before
     * languageInfo is assigned throws UninitializedPropertyAccessException. A tag missing from the
     * map throws NullPointerException through the !!.
     */
    val displayName: String
        get() = languageInfo[langTag]!!.fullName

    /**
     * Takes the text before the first hyphen: "en-US" gives "en", "yue-CN" gives "yue".
     */
    val languageCode: String
        get() = langTag.split("-")[0]

    companion object {
        /**
         * Shared by every entry and read on each displayName access. It has no value until
         * something assigns it.
         */
        lateinit var languageInfo: Map<String, LanguageInfo>

        @JvmStatic
        fun initialize(context: Context) {
            LanguageLoader.loadLanguageInfo(context)
        }

        /**
         * Internal, so code outside this module cannot read the default.
         */
        internal val Default: RecognitionLanguage = EnglishUnitedStates
    }
}
