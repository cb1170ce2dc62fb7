/*
 * Stand-in for libpag's PAGText (see PAGLayer): the text data of one editable text layer. Colours
 * are ARGB ints, the stroke width and font size are in the composition's pixels.
 */
package org.libpag;

public class PAGText {
    public String text = "";
    public String fontFamily = "";
    public String fontStyle = "";
    public float fontSize = 24f;
    public int fillColor = 0xFF000000;
    public boolean applyStroke = false;
    public int strokeColor = 0xFF000000;
    public float strokeWidth = 1f;

    PAGText copy() {
        PAGText data = new PAGText();
        data.text = text;
        data.fontFamily = fontFamily;
        data.fontStyle = fontStyle;
        data.fontSize = fontSize;
        data.fillColor = fillColor;
        data.applyStroke = applyStroke;
        data.strokeColor = strokeColor;
        data.strokeWidth = strokeWidth;
        return data;
    }
}
