/*
 * Describes a caption font the editor can offer by pairing a FontName with the font resource that
 * draws it, and keeps the built-in set as shared presets in the companion. Every preset there is
 * built from only a name and a resource, so previewResId stays 0 and importedMetadata stays null
 * for all of them. Because this is a data class, two entries are equal only when all four fields
 * match, so a preset and an imported font with the same name and resource still differ if their
 * metadata differs.
 */
package unnamed

import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.FontName

/**
 * A caption font: a built-in one (its font resource) or one the user imported (importedMetadata
 * names its file).
 */
data class TypefaceResource(
    val fontName: FontName,
    val fontResId: Int,
    val previewResId: Int = 0,
    val importedMetadata: ImportedFontMetadata? = null,
) {
    /**
     * Each preset is created once, when the companion is first used, and then shared, so code that
     * finds a font by value gets the same instance back.
     */
    companion object {
        val theBoldFont = TypefaceResource(FontName.TheBoldFont, R.font.the_bold_font)
        val tiltWarp = TypefaceResource(FontName.TiltWarp, R.font.tilt_warp)
        val leagueGothic = TypefaceResource(FontName.LeagueGothic, R.font.league_gothic)
        val fredokaOne = TypefaceResource(FontName.FredokaOne, R.font.fredoka_one)
        val chivo = TypefaceResource(FontName.Chivo, R.font.chivo)
        val rye = TypefaceResource(FontName.Rye, R.font.rye)
        val ptSansNarrow = TypefaceResource(FontName.PtSansNarrow, R.font.pt_sans_narrow)
        val truculenta = TypefaceResource(FontName.Truculenta, R.font.truculenta)
        val bangers = TypefaceResource(FontName.Bangers, R.font.bangers)
        val bungee = TypefaceResource(FontName.Bungee, R.font.bungee)
        val staatliches = TypefaceResource(FontName.Staatliches, R.font.staatliches)
        val comfortaa = TypefaceResource(FontName.Comfortaa, R.font.comfortaa)
        val lobster = TypefaceResource(FontName.Lobster, R.font.lobster)
        val lilitaOne = TypefaceResource(FontName.LilitaOne, R.font.lilita_one)
        val cormorant = TypefaceResource(FontName.Cormorant, R.font.cormorant)
        val rubikWetPaint = TypefaceResource(FontName.RubikWetPaint, R.font.rubik_wet_paint)
        val pacifico = TypefaceResource(FontName.Pacifico, R.font.pacifico)
        val secularOne = TypefaceResource(FontName.SecularOne, R.font.secular_one)
        val anton = TypefaceResource(FontName.Anton, R.font.anton)
        val bayon = TypefaceResource(FontName.Bayon, R.font.bayon)
        val bakbakOne = TypefaceResource(FontName.BakbakOne, R.font.bakbak_one)
        val sriracha = TypefaceResource(FontName.Sriracha, R.font.sriracha)
        val montserrat = TypefaceResource(FontName.Montserrat, R.font.montserrat)
        val vigour = TypefaceResource(FontName.Vigour, R.font.vigour)
        val concise = TypefaceResource(FontName.Concise, R.font.concise)
        val fortitude = TypefaceResource(FontName.Fortitude, R.font.fortitude)
        val kanitBoldItalic = TypefaceResource(FontName.KanitBoldItalic, R.font.kanit_bold_italic)
        /**
         * Despite its name it holds FontName.InterBold, and it points at the same inter_bold
         * resource as defaultFont.
         */
        val lastBuiltInFont = TypefaceResource(FontName.InterBold, R.font.inter_bold)
        /**
         * Differs from lastBuiltInFont only in having FontName.Default, so the two draw the same
         * glyphs but are not equal.
         */
        val defaultFont = TypefaceResource(FontName.Default, R.font.inter_bold)
    }
}
