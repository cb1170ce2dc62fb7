/*
 * Legacy font names, from specific fonts to the Default and Imported cases; @Keep stops shrinking
 * from removing or renaming any of the constants.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import androidx.annotation.Keep

@Keep
enum class LegacyFontName {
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
    Default,
    Imported,
}
