/*
 * Lists selectable font names, with Default and Imported as special entries. @Keep stops code
 * shrinking from removing or renaming the constants.
 */
package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep

@Keep
enum class FontName {
    Bangers,
    Bungee,
    Chivo,
    Comfortaa,
    Cormorant,
    FredokaOne,
    InterBold,
    LeagueGothic,
    LilitaOne,
    Lobster,
    Pacifico,
    PtSansNarrow,
    RubikWetPaint,
    Rye,
    SecularOne,
    Staatliches,
    Truculenta,
    TiltWarp,
    Montserrat,
    Sriracha,
    BakbakOne,
    Bayon,
    Anton,
    TheBoldFont,

    //special
    Default,
    Imported,

    Concise,
    Fortitude,
    KanitBoldItalic,
    Vigour,
}
