package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object GlUtil {
    /** Throws when GL has recorded an error since the last check. */
    @JvmStatic
    fun checkGlError() {
        val error = GLES20.glGetError()
        check(error == GLES20.GL_NO_ERROR) { "glError $error" }
    }

    /** A direct buffer in native order holding [data], positioned at its start. */
    @JvmStatic
    fun createFloatBuffer(data: FloatArray): FloatBuffer {
        val buffer = ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.put(data).position(0)
        return buffer
    }

    @JvmStatic
    fun bindTexture(target: Int, textureId: Int) {
        GLES20.glBindTexture(target, textureId)
        checkGlError()
    }
}
