/*
 * Sets up OpenGL ES 2.0 state for a textured quad that can be zoomed through mvpMatrix. initialize
 * must run first, with a current GL context, to build the program and look up its locations.
 * onDraw then binds the program, the interleaved vertex data, both matrices and the texture on
 * unit 4. applyZoom rebuilds mvpMatrix from a scale and a center, and release deletes the program.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import com.rennovel.blink.android.R
import java.nio.ByteBuffer
import java.nio.ByteOrder

class VertexBuffer : GlRenderer() {
    /**
     * Each location stays -1 until initialize sets it. GL also returns -1 for a name the program
     * does not declare.
     */
    var programId = -1
    var positionLocation = -1
    var texCoordLocation = -1
    var mvpMatrixLocation = -1
    var stMatrixLocation = -1
    var samplerLocation = -1

    /**
     * These are scratch matrices that applyZoom resets and multiplies into mvpMatrix.
     */
    val rotationMatrix = FloatArray(16)
    val scaleMatrix = FloatArray(16)
    val translationMatrix = FloatArray(16)

    init {
        // 80 bytes is 4 vertices × 5 floats × 4 bytes. Native order lets GL read the floats
        // directly, and put leaves the position at 20, so it is reset to 0.
        vertexBuffer = ByteBuffer.allocateDirect(80)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        // Triangle vertices: x, y, z, u, v
        vertexBuffer.put(floatArrayOf(
            -1.0f, -1.0f, 0.0f,  0.0f, 0.0f,
             1.0f, -1.0f, 0.0f,  1.0f, 0.0f,
            -1.0f,  1.0f, 0.0f,  0.0f, 1.0f,
             1.0f,  1.0f, 0.0f,  1.0f, 1.0f
        )).position(0)
        // Starting from identity, a draw before any applyZoom shows the quad unscaled.
        Matrix.setIdentityM(mvpMatrix, 0)
        Matrix.setIdentityM(stMatrix, 0)
    }

    override fun release() {
        GLES20.glDeleteProgram(programId)
    }

    override fun onDraw() {
        GLES20.glUseProgram(programId)
        val stride = 5 * 4 // (3 + 2) * 4 bytes
        // Each attribute pointer starts at the buffer's current position, so positions start at
        // float 0.
        vertexBuffer.position(0)
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, stride, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionLocation)
        // Texture coordinates start 3 floats in. With a 20-byte stride, vertex k's u and v are
        // floats 5k+3 and 5k+4.
        vertexBuffer.position(3)
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, stride, vertexBuffer)
        GLES20.glEnableVertexAttribArray(texCoordLocation)
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        GLES20.glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0)
        // The sampler value 4 must match GL_TEXTURE4 on the next line. Changing one means changing
        // the other.
        GLES20.glUniform1i(samplerLocation, 4)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
    }

    override fun initialize(context: Context) {
        val vertexShader = EventBus.loadRawText(context, R.raw.simple_vertex)
        val fragmentShader = """
        #extension GL_OES_EGL_image_external : require
        precision highp float;
        varying vec2 vTextureCoord;
        uniform sampler2D uSampler;
        void main() {
            gl_FragColor = texture2D(uSampler, vTextureCoord);
        }
        """
        programId = EventBus.createProgram(vertexShader, fragmentShader)

        // These names must match the variables declared in the loaded vertex shader and, for
        // uSampler, in the fragment shader above.
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord")
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix")
        stMatrixLocation = GLES20.glGetUniformLocation(programId, "uSTMatrix")
        samplerLocation = GLES20.glGetUniformLocation(programId, "uSampler")
    }

    fun applyZoom(zoomFilterRenderInfo: ZoomFilterRenderInfo) {
        Matrix.setIdentityM(mvpMatrix, 0)
        Matrix.setIdentityM(rotationMatrix, 0)
        Matrix.setIdentityM(scaleMatrix, 0)
        Matrix.setIdentityM(translationMatrix, 0)

        Matrix.rotateM(rotationMatrix, 0, 0f, 0f, 0f, -1f)

        val i = zoomFilterRenderInfo.scale
        Matrix.scaleM(scaleMatrix, 0, i, i, 1.0f)

        val point = zoomFilterRenderInfo.center
        val x = point.x
        // Each offset is (scale − 1) − 2·scale·center. With scale 2 and center (0.25, 0.25) both
        // offsets are 0, and with center (0, 0) both are 1.
        Matrix.translateM(translationMatrix, 0, (i - 1) - (i * x * 2.0f), (i - 1) - (i * point.y * 2.0f), 0.0f)

        // Each product puts the new matrix on the left of mvpMatrix, in the order rotation, scale,
        // translation.
        Matrix.multiplyMM(mvpMatrix, 0, rotationMatrix, 0, mvpMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, scaleMatrix, 0, mvpMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, translationMatrix, 0, mvpMatrix, 0)
    }
}
