/*
 * Replaces a text range with one glyph taken from a glyph table. measureWidth scales the glyph's
 * stored height to the paint's ascent-to-descent span and caches the scale and the scaled width.
 * draw uses that width for any background fill, then draws two chars from the shared char buffer
 * in the table's typeface. getSize delegates to measureWidth, so the layout's measuring pass sets
 * glyphWidth before draw reads it; until then it is -1.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

public final class GlyphReplacementSpan extends ReplacementSpan {
    public final FlatTable rasterizer;
    public final Paint.FontMetricsInt fontMetrics;
    public TextPaint cachedPaint;
    public float scale;
    /**
     * Scaled glyph width in pixels, -1 until measured; draw uses it as the width of the background
     * rectangle.
     */
    public short glyphWidth;

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return this.measureWidth(paint, text, start, end, fm);
    }

    public GlyphReplacementSpan(FlatTable flatTable) {
        this.fontMetrics = new Paint.FontMetricsInt();
        this.glyphWidth = -1;
        this.scale = 1.0f;
        if (flatTable == null) {
            throw new NullPointerException("rasterizer cannot be null");
        }
        this.rasterizer = flatTable;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = null;
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            CharacterStyle[] spans = spanned.getSpans(start, end, CharacterStyle.class);
            // Skips the copy when the only style found is this span itself; the incoming paint is
            // then used if it is a TextPaint.
            if (spans.length != 0 && (spans.length != 1 || spans[0] != this)) {
                // Other character styles apply: draw with a copy that carries them.
                textPaint = this.cachedPaint;
                if (textPaint == null) {
                    textPaint = new TextPaint();
                    this.cachedPaint = textPaint;
                }
                // Resets the reused paint from the caller's paint on every draw, so styles from an
                // earlier draw do not pile up.
                textPaint.set(paint);
                for (int i = 0; i < spans.length; ++i) {
                    CharacterStyle characterStyle = spans[i];
                    characterStyle.updateDrawState(textPaint);
                }
            } else if (paint instanceof TextPaint) {
                textPaint = (TextPaint) paint;
            }
        } else if (paint instanceof TextPaint) {
            textPaint = (TextPaint) paint;
        }
        // Fills the background only when a TextPaint carries a nonzero bgColor. Color and style
        // are restored afterwards because the paint is shared with later text.
        if (textPaint != null && textPaint.bgColor != 0) {
            float f = this.glyphWidth;
            float f2 = x + f;
            int n = textPaint.getColor();
            Paint.Style style = textPaint.getStyle();
            textPaint.setColor(textPaint.bgColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, (float) top, f2, (float) bottom, textPaint);
            textPaint.setStyle(style);
            textPaint.setColor(n);
        }
        GlyphRegistry.getInstance();
        float f = (float) y;
        Paint drawPaint = textPaint == null ? paint : textPaint;
        FlatTable flatTable = this.rasterizer;
        GlyphSource source = flatTable.buffer;
        Typeface typeface = (Typeface) source.typeface;
        // The previous typeface is saved and restored after drawing, so the caller's paint comes
        // back unchanged.
        Typeface previousTypeface = drawPaint.getTypeface();
        drawPaint.setTypeface(typeface);
        // Each slot owns two consecutive chars in the shared buffer: slot 5 draws chars 10 and 11.
        int charStart = flatTable.slot * 2;
        canvas.drawText((char[]) source.chars, charStart, 2, x, f, drawPaint);
        drawPaint.setTypeface(previousTypeface);
    }

    public final int measureWidth(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt fontMetricsInt = this.fontMetrics;
        paint.getFontMetricsInt(fontMetricsInt);
        // The target height is the absolute font span: ascent -40 and descent 10 give 50.
        float f = 1.0f * (float) Math.abs(fontMetricsInt.descent - fontMetricsInt.ascent);
        FlatTable flatTable = this.rasterizer;
        // Field 14 holds the glyph height, field 12 its width.
        TableReader tableReader = flatTable.getTable();
        int n3 = tableReader.fieldOffset(14);
        short s = n3 != 0 ? tableReader.buffer.getShort(n3 + tableReader.position) : 0;
        // The scale maps glyph units to pixels: a stored height of 100 against a 50-pixel span
        // gives 0.5.
        this.scale = f / (float) s;
        TableReader heightReader = flatTable.getTable();
        n3 = heightReader.fieldOffset(14);
        if (n3 != 0) {
            heightReader.buffer.getShort(n3 + heightReader.position);
        }
        TableReader widthReader = flatTable.getTable();
        int n = widthReader.fieldOffset(12);
        short width = n != 0 ? widthReader.buffer.getShort(n + widthReader.position) : 0;
        float f2 = this.scale;
        // The cast truncates toward zero: width 75 at scale 0.5 gives 37.
        this.glyphWidth = (short) (int) ((float) width * f2);
        // Copies the paint's own metrics into fm, so the span keeps the surrounding line height.
        if (fm != null) {
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.top = fontMetricsInt.top;
            fm.bottom = fontMetricsInt.bottom;
        }
        return this.glyphWidth;
    }
}
