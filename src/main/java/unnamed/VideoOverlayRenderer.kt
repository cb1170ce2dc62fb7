/*
 * Composites each output frame on the GPU from a video texture and four bitmap-backed layers,
 * using one shader program drawn over a full-viewport quad. initialize must run first, after width
 * and height are set and on the thread with the current GL context. It creates the bitmaps and
 * canvases, builds the program, fills the quad buffers and uploads each layer to a texture.
 * Callers then draw clips, text or a watermark onto the canvases, and draw stages the uniforms,
 * binds everything and renders one frame. After release, draw returns without drawing.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix as BitmapMatrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import android.util.Size
import android.util.SizeF

import com.google.common.base.Preconditions
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.vlogger.android.clip.entity.project.Transform

// OpenGL renderer that blends a video texture with background, overlay, watermark and PAG textures
class VideoOverlayRenderer : GlRenderable {
    // Texture ids bound to tex_sampler_1, tex_sampler_bg, tex_sampler_water_mark and tex_sampler_pag
    val textureIds: IntArray = IntArray(4)
    /**
     * Null before initialize and after release; draw returns early while it is null.
     */
    var program: GlProgram? = null
    /**
     * Pixel size of every layer bitmap; both must be positive before initialize, because
     * createBitmap throws for zero or negative sizes.
     */
    var width = 0
    var height = 0
    /**
     * Video rectangle within the frame in texture-coordinate units, sent as u_video_width and
     * u_video_height; when it is null, draw leaves those uniforms unset.
     */
    var videoSize: SizeF? = null
    var videoBitmap: Bitmap? = null
    var bgBitmap: Bitmap? = null
    var overlayBitmap: Bitmap? = null
    /**
     * Each canvas draws into the bitmap of the same name; videoBitmap feeds tex_sampler_1 through
     * textureIds[0], and overlayBitmap feeds tex_sampler_water_mark through textureIds[2].
     */
    var videoCanvas: Canvas? = null
    var bgCanvas: Canvas? = null
    var overlayCanvas: Canvas? = null

    val paint = Paint().apply {
        isAntiAlias = true
        typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
    }

    /**
     * Sent on every draw as the two scale-ratio uniforms, with videoOffset as u_x_offset and
     * u_y_offset.
     */
    var widthScale = 1.0f
    var heightScale = 1.0f
    val videoOffset = PointF(0.0f, 0.0f)
    var listener: BackgroundEffectListener? = null

    override fun initialize() {
        videoBitmap =
            Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888).also {
                videoCanvas = Canvas(it)
            }

        bgBitmap =
            Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888).also {
                bgCanvas = Canvas(it)
            }

        overlayBitmap =
            Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888).also {
                overlayCanvas = Canvas(it).apply { drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR) }
            }

        // The vertex shader flips the video x when u_mirror_x is 1 (0.25 becomes 0.75) and always
        // flips the layer y. The fragment shader samples the video only inside the offset
        // rectangle and returns transparent black elsewhere. With offset 0.1, width 0.8 and ratio
        // 1.25, x 0.5 samples 0.5 and x 0.9 samples 1.0. It then stacks background, video,
        // tex_sampler_1, PAG and watermark from bottom to top. Each upper layer adds its color to
        // what lies below times one minus its alpha, so alpha 0.5 over an opaque base gives 1.0.
        program =
            GlProgram(
                4,
                """
        attribute vec4 a_position;
        attribute vec4 a_texcoord;
        uniform mat4 tex_transform;
        uniform mat4 overlay_transform;
        uniform float u_mirror_x;
        uniform float u_mirror_y;
        varying vec2 v_texcoord;
        varying vec2 v_overlay_texcoord;

        void main() {
            gl_Position = a_position;
            vec4 texcoord = a_texcoord;
            vec4 overlay_texcoord = a_texcoord;
            if (u_mirror_x == 1.0) {
                texcoord = vec4(1.0 - a_texcoord.x, a_texcoord.yzw);
            }
            overlay_texcoord = vec4(a_texcoord.x, 1.0 - a_texcoord.y, a_texcoord.zw);
            v_texcoord = (tex_transform * texcoord).xy;
            v_overlay_texcoord = (overlay_transform * overlay_texcoord).xy;
        }
        """,
                """
        #extension GL_OES_EGL_image_external : require
        #define TINY_OFFSET     0.00005
        precision highp float;
        // External texture containing video decoder output.
        uniform sampler2D tex_sampler_0;
        // Texture containing the overlap bitmap.
        uniform sampler2D tex_sampler_1;
        uniform sampler2D tex_sampler_bg;
        uniform sampler2D tex_sampler_water_mark;
        uniform sampler2D tex_sampler_pag;
        varying vec2 v_texcoord;
        varying vec2 v_overlay_texcoord;
        uniform float u_x_offset;
        uniform float u_y_offset;
        uniform float u_video_width;
        uniform float u_video_height;
        uniform float u_video_width_scale_ratio;
        uniform float u_video_height_scale_ratio;
        vec4 getVideoFrameColor(float xOffset, float yOffset, float width, float height) {
            vec4 videoColor = vec4(0, 0, 0, 0);
            if (v_texcoord.y > yOffset - TINY_OFFSET &&
                v_texcoord.y < yOffset + height + TINY_OFFSET &&
                v_texcoord.x > xOffset - TINY_OFFSET &&
                v_texcoord.x < xOffset + width + TINY_OFFSET) {
                vec2 videoTexcoord = vec2((v_texcoord.x - xOffset) * u_video_width_scale_ratio,
                    (v_texcoord.y - yOffset) * u_video_height_scale_ratio);
                videoColor = texture2D(tex_sampler_0, videoTexcoord);
            }
            return videoColor;
        }
        void main() {
            vec4 videoColor = getVideoFrameColor(u_x_offset, u_y_offset, u_video_width, u_video_height);
            vec4 overlayColor = texture2D(tex_sampler_1, v_overlay_texcoord);
            vec4 bgColor = texture2D(tex_sampler_bg, v_overlay_texcoord);
            vec4 waterMarkColor = texture2D(tex_sampler_water_mark, v_overlay_texcoord);
            vec4 pagColor = texture2D(tex_sampler_pag, v_overlay_texcoord);
            // Blend the video decoder output and the overlay bitmap. mode = DST_OVER
            vec4 bgVideoColor = bgColor * (1.0 - videoColor.a) + videoColor * videoColor.a;
            float outOverlayAlpha = overlayColor.a + (1.0 - overlayColor.a) * bgVideoColor.a;
            vec3 outOverlayColor = overlayColor.rgb + (1.0 - overlayColor.a) * bgVideoColor.rgb;
            float outPagAlpha = pagColor.a + (1.0 - pagColor.a) * outOverlayAlpha;
            vec3 outPagColor = pagColor.rgb + (1.0 - pagColor.a) * outOverlayColor;
            float outWatermarkAlpha = waterMarkColor.a + (1.0 - waterMarkColor.a) * outPagAlpha;
            vec3 outWatermarkColor = waterMarkColor.rgb + (1.0 - waterMarkColor.a) * outPagColor;
            gl_FragColor = vec4(outWatermarkColor, outWatermarkAlpha);
        }
        """)

        program?.let { program ->
            program
                .attributeMap.getValue("a_position")
                .run {
                    // Four clip-space corners in triangle-strip order, each with four floats (x,
                    // y, z, w), covering the whole viewport.
                    buffer = GlUtil.createFloatBuffer(
                        floatArrayOf(
                            -1.0f, -1.0f, 0.0f, 1.0f,
                            1.0f, -1.0f, 0.0f, 1.0f,
                            -1.0f, 1.0f, 0.0f, 1.0f,
                            1.0f, 1.0f, 0.0f, 1.0f))

                    size = 4
                }

            program
                .attributeMap
                .get("a_texcoord")!!
                .let {
                // Texture coordinates matching the corners, so corner (-1, -1) maps to (0, 0) and
                // corner (1, 1) maps to (1, 1).
                it.buffer = GlUtil.createFloatBuffer(
                        floatArrayOf(
                            0.0f, 0.0f, 0.0f, 1.0f,
                            1.0f, 0.0f, 0.0f, 1.0f,
                            0.0f, 1.0f, 0.0f, 1.0f,
                            1.0f, 1.0f, 0.0f, 1.0f))

                    it.size = 4
                }
        }

        // Each texture is bound by setTextureParams before its texImage2D, because texImage2D
        // uploads into whatever texture is bound to GL_TEXTURE_2D; slot 3 gets a new bitmap of
        // frame size.
        GLES20.glGenTextures(4, textureIds, 0)
        setTextureParams(textureIds[0])
        videoBitmap?.let { GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, it, 0) }

        setTextureParams(textureIds[1])
        bgBitmap?.let { GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, it, 0) }

        setTextureParams(textureIds[2])
        overlayBitmap?.let { GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, it, 0) }

        setTextureParams(textureIds[3])
        GLUtils.texImage2D(
            GLES20.GL_TEXTURE_2D, 0, Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888), 0)
    }

    override fun draw(videoTextureId: Int, transformMatrix: FloatArray, isMirror: Boolean) {
        // Returns without drawing before initialize or after release.
        val bitmap = videoBitmap ?: return
        val program = this.program ?: return

        // Sets every pixel of videoBitmap to 0 on each frame.
        bitmap.eraseColor(0)
        // Identity for overlay_transform; setIdentityM writes 16 values, so transformMatrix must
        // hold at least 16.
        val identityMatrix =
            FloatArray(transformMatrix.size).apply {
                Matrix.setIdentityM(this, 0)
            }

        // An invalid id is only logged, and the rest of the method still runs.
        if (program.programId > 0) {
            GLES20.glUseProgram(program.programId)
            GlUtil.checkGlError()
        } else {
            Logger.d(Tag.OpenGL, "GlProgram use " + "programId is not valid")
        }

        // These unit numbers must match the textureUnit each sampler binds to in the loop below:
        // the video uses unit 0, and textureIds[0] to [3] use units 1 to 4.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, videoTextureId)
        program.setSamplerTexture(videoTextureId, 0, "tex_sampler_0")
        program.setSamplerTexture(textureIds[0], 1, "tex_sampler_1")
        program.setSamplerTexture(textureIds[1], 2, "tex_sampler_bg")
        program.setSamplerTexture(textureIds[2], 3, "tex_sampler_water_mark")
        program.setSamplerTexture(textureIds[3], 4, "tex_sampler_pag")

        // Values are only staged in the uniform objects here; the uniforms loop below uploads
        // them, so staging has to come first.
        program.uniformMap
            .get("tex_transform")!!
            .let { System.arraycopy(transformMatrix, 0, it.values, 0, transformMatrix.size) }

        program.uniformMap
            .get("overlay_transform")!!
            .let { System.arraycopy(identityMatrix, 0, it.values, 0, identityMatrix.size) }

        program.setUniformFloat("u_mirror_x", if (isMirror) 1.0f else 0.0f)
        program.setUniformFloat("u_x_offset", videoOffset.x)
        program.setUniformFloat("u_y_offset", videoOffset.y)
        program.setUniformFloat("u_video_width_scale_ratio", widthScale)
        program.setUniformFloat("u_video_height_scale_ratio", heightScale)
        videoSize?.let {
            program.setUniformFloat("u_video_width", it.width)
            program.setUniformFloat("u_video_height", it.height)
        }

        program.run {
            // Both attributes get buffers in initialize; an attribute without one fails
            // checkNotNull with a NullPointerException.
            attributes.forEach { attribute ->
                val buffer = attribute.buffer
                Preconditions.checkNotNull(buffer, "call setBuffer before bind")
                GLES20.glVertexAttribPointer(
                    attribute.index, attribute.size, GLES20.GL_FLOAT, false, 0, buffer)
                GLES20.glEnableVertexAttribArray(attribute.handle)
                GlUtil.checkGlError()
            }

            uniforms.forEach { uniform ->
                val values = uniform.values
                val location = uniform.location
                // Uploads each uniform by its GL type. Float and vector types send one element
                // from values, matrices are sent untransposed, and an unknown type throws
                // IllegalStateException.
                when (uniform.type) {
                    GLES20.GL_INT -> GLES20.glUniform1i(location, 0)
                    GLES20.GL_FLOAT -> {
                        GLES20.glUniform1fv(location, 1, values, 0)
                        GlUtil.checkGlError()
                    }
                    GLES20.GL_FLOAT_VEC2 -> {
                        GLES20.glUniform2fv(location, 1, values, 0)
                        GlUtil.checkGlError()
                    }
                    GLES20.GL_FLOAT_VEC3 -> {
                        GLES20.glUniform3fv(location, 1, values, 0)
                        GlUtil.checkGlError()
                    }
                    GLES20.GL_FLOAT_MAT3 -> {
                        GLES20.glUniformMatrix3fv(location, 1, false, values, 0)
                        GlUtil.checkGlError()
                    }
                    GLES20.GL_FLOAT_MAT4 -> {
                        GLES20.glUniformMatrix4fv(location, 1, false, values, 0)
                        GlUtil.checkGlError()
                    }
                    // A sampler needs a non-zero texture. Each is bound on its own unit:
                    // GL_SAMPLER_2D binds to GL_TEXTURE_2D, the other sampler types bind to the
                    // external OES target, and the unit number is written into the uniform.
                    GLES20.GL_SAMPLER_2D, 35815, GLES11Ext.GL_SAMPLER_EXTERNAL_OES -> {
                        check(uniform.textureId != 0) { "No call to setSamplerTexId() before bind." }
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + uniform.textureUnit)
                        GlUtil.checkGlError()
                        val target =
                            if (uniform.type == GLES20.GL_SAMPLER_2D) {
                                GLES20.GL_TEXTURE_2D
                            } else {
                                GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                            }
                        GlUtil.bindTexture(target, uniform.textureId)
                        GLES20.glUniform1i(location, uniform.textureUnit)
                        GlUtil.checkGlError()
                    }
                    else ->
                        throw IllegalStateException("Unexpected uniform type: " + uniform.type)
                }
            }
        }

        // Draws the four-vertex strip as two triangles over the viewport; glFinish blocks until
        // the GPU has finished the frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GlUtil.checkGlError()
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glUseProgram(0)
        GlUtil.checkGlError()
        GLES20.glFinish()
    }

    /**
     * Draws [bitmap] on the layer of [kind] and updates that layer's texture. The bitmap, of
     * [actualSize] pixels, takes [drawSize] pixels of the source's [displaySize]; its [pivot] point
     * goes to the frame's [anchor] point moved by the translation (fractions of the display), it is
     * scaled and rotated about that point, and the whole is scaled by [exportScale] to the frame.
     */
    fun drawBitmapWithTransform(
        bitmap: Bitmap,
        drawSize: Size,
        actualSize: Size,
        displaySize: Size,
        transform: Transform,
        exportScale: Float,
        anchor: AnchorPosition,
        pivot: AnchorPosition,
        kind: OverlayKind,
    ) {
        // Only one kind exists; it draws on overlayBitmap and refreshes textureIds[2], the
        // watermark layer.
        val (canvas, layer, textureId) = when (kind) {
            OverlayKind.Watermark -> Triple(overlayCanvas, overlayBitmap, textureIds[2])
        }
        // Before initialize or after release the canvas is null and nothing is drawn.
        canvas ?: return
        drawTransformed(canvas, bitmap, drawSize, actualSize, displaySize, transform, exportScale, anchor, pivot)
        // The new drawing lands on top of the layer's existing pixels, and the whole bitmap is
        // then uploaded again.
        setTextureParams(textureId)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, layer, 0)
    }

    /** Draws a picture clip on the overlay bitmap, centred on its translation as the editor shows it. */
    fun drawClipBitmap(
        bitmap: Bitmap,
        drawSize: Size,
        actualSize: Size,
        displaySize: Size,
        transform: Transform,
        exportScale: Float,
    ) {
        // Draws into videoBitmap, which draw erases on every frame.
        val canvas = videoCanvas ?: return
        drawTransformed(
            canvas, bitmap, drawSize, actualSize, displaySize, transform, exportScale,
            AnchorPosition.LeftTop, AnchorPosition.Center)
    }

    /** Draws a text clip or the caption on the overlay bitmap with [transform]. */
    fun drawTextOnCanvas(renderer: TextParagraph, transform: Transform) {
        val canvas = videoCanvas ?: return
        // save and restore keep canvas state changed by the text renderer from affecting later
        // draws.
        canvas.save()
        renderer.drawTransformed(canvas, transform)
        canvas.restore()
    }

    private fun drawTransformed(
        canvas: Canvas,
        bitmap: Bitmap,
        drawSize: Size,
        actualSize: Size,
        displaySize: Size,
        transform: Transform,
        exportScale: Float,
        anchor: AnchorPosition,
        pivot: AnchorPosition,
    ) {
        // The target point in display pixels: a translation of 0.1 plus an anchor of 0.5 on a
        // 1000-pixel width gives x = 600.
        val x = (transform.translation.x + anchor.x) * displaySize.width
        val y = (transform.translation.y + anchor.y) * displaySize.height
        val matrix = BitmapMatrix()
        // The post-operations apply in order. The bitmap is fitted to drawSize (2000 by 1000 drawn
        // at 500 by 250 scales by 0.25), its pivot is moved onto (x, y), and it is scaled and
        // rotated about that point. Finally everything is scaled about the origin by exportScale.
        matrix.setScale(drawSize.width.toFloat() / actualSize.width, drawSize.height.toFloat() / actualSize.height)
        matrix.postTranslate(x - pivot.x * drawSize.width, y - pivot.y * drawSize.height)
        matrix.postScale(transform.scale.x, transform.scale.y, x, y)
        matrix.postRotate(transform.rotation.angle, x, y)
        matrix.postScale(exportScale, exportScale)
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    /**
     * A second call does no harm in GL terms: program is then null, and glDeleteTextures ignores
     * the zero names left by fill.
     */
    override fun release() {
        program?.let {
            if (it.programId > 0) {
                GLES20.glDeleteProgram(it.programId)
                it.programId = -1
                GlUtil.checkGlError()
            } else {
                Logger.d(Tag.OpenGL, "GlProgram delete " + "programId is not valid")
            }
        }
        program = null
        GLES20.glDeleteTextures(4, textureIds, 0)
        textureIds.fill(0)
        videoCanvas = null
        bgCanvas = null
        overlayCanvas = null
        videoBitmap?.recycle()
        bgBitmap?.recycle()
        overlayBitmap?.recycle()
        videoBitmap = null
        bgBitmap = null
        overlayBitmap = null
    }

    companion object {
        private val Ads = Tag.Ads

        @JvmStatic
        fun setTextureParams(textureId: Int) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
        }
    }
}
