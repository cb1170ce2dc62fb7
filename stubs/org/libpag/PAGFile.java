/*
 * Stand-in for libpag's PAGFile (served as com.tencent.tav:libpag, whose classes load libpag's
 * native renderer, which can't load on the JVM). libpag is a renderer and is not rebuilt: this class
 * reads the app's PAG templates in a plain placeholder format of its own, not libpag files (the app's
 * real PAG art is not in the tree): src/main/assets/pag/<id>.pag is a JSON object
 *   {"width": 800, "height": 240, "duration": 3000000, "frameRate": 30,
 *    "texts": [{"text": "Title", "x": 400, "y": 150, "fontFamily": "Montserrat", "fontStyle": "Black",
 *               "fontSize": 96, "fillColor": "#FFFFFF", "applyStroke": true, "strokeColor": "#000000",
 *               "strokeWidth": 6}]}
 * with the composition's size in pixels, its duration in microseconds and its editable text layers,
 * listed top first as in a PAG file (drawn from the last to the first): each is centred on x with
 * its baseline at y, in a font PAGFont registered, shrunk to fit the width when wider. Edited text
 * data is kept (replaceText) and read back (getTextData); the texts are still, so the time stretch
 * mode is only kept. Only the members the app calls.
 */
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAGFile extends PAGComposition {
    /** libpag's layer type of a text layer, as getEditableIndices takes it. */
    static final int LAYER_TYPE_TEXT = 3;

    private final PAGText[] originalTexts;
    private final PAGText[] texts;
    private final float[][] positions;
    private int timeStretchMode;

    private PAGFile(int width, int height, PAGText[] texts, float[][] positions) {
        super(width, height);
        this.originalTexts = texts;
        this.texts = new PAGText[texts.length];
        for (int i = 0; i < texts.length; i++) this.texts[i] = texts[i].copy();
        this.positions = positions;
    }

    /** A missing or unreadable template gives null, as libpag does. */
    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            JSONArray layers = json.optJSONArray("texts");
            int count = layers == null ? 0 : layers.length();
            PAGText[] texts = new PAGText[count];
            float[][] positions = new float[count][];
            for (int i = 0; i < count; i++) {
                JSONObject layer = layers.getJSONObject(i);
                PAGText text = new PAGText();
                text.text = layer.optString("text", "");
                text.fontFamily = layer.optString("fontFamily", "");
                text.fontStyle = layer.optString("fontStyle", "");
                text.fontSize = (float) layer.optDouble("fontSize", text.fontSize);
                text.fillColor = Color.parseColor(layer.optString("fillColor", "#000000"));
                text.applyStroke = layer.optBoolean("applyStroke", false);
                text.strokeColor = Color.parseColor(layer.optString("strokeColor", "#000000"));
                text.strokeWidth = (float) layer.optDouble("strokeWidth", text.strokeWidth);
                texts[i] = text;
                positions[i] = new float[] {(float) layer.getDouble("x"), (float) layer.getDouble("y")};
            }
            PAGFile file = new PAGFile(json.getInt("width"), json.getInt("height"), texts, positions);
            file.duration = json.getLong("duration");
            file.frameRate = (float) json.optDouble("frameRate", file.frameRate);
            return file;
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    public void setTimeStretchMode(int mode) {
        timeStretchMode = mode;
    }

    @Override
    public long duration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int[] getEditableIndices(int layerType) {
        int[] indices = new int[layerType == LAYER_TYPE_TEXT ? texts.length : 0];
        for (int i = 0; i < indices.length; i++) indices[i] = i;
        return indices;
    }

    /** A copy of the layer's text data; null for an index that is no editable text layer. */
    public PAGText getTextData(int index) {
        return index >= 0 && index < texts.length ? texts[index].copy() : null;
    }

    /** Keeps a copy of [data] as the layer's text; null gives the layer its template text again. */
    public void replaceText(int index, PAGText data) {
        if (index < 0 || index >= texts.length) return;
        texts[index] = (data != null ? data : originalTexts[index]).copy();
    }

    @Override
    void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = texts.length - 1; i >= 0; i--) {
            PAGText text = texts[i];
            paint.setTypeface(PAGFont.typeface(text.fontFamily, text.fontStyle));
            paint.setTextSize(text.fontSize);
            float textWidth = paint.measureText(text.text);
            if (textWidth > width) paint.setTextSize(text.fontSize * width / textWidth);
            if (text.applyStroke) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(text.strokeWidth);
                paint.setColor(text.strokeColor);
                canvas.drawText(text.text, positions[i][0], positions[i][1], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(text.fillColor);
            canvas.drawText(text.text, positions[i][0], positions[i][1], paint);
        }
    }
}
