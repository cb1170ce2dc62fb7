/*
 * Compiles a vertex and a fragment shader, links them into one program and finds their attributes
 * and uniforms by scanning the shader source text, not by asking GL. Each variable found gets its
 * GL location and is indexed by name, so the setters reach it with one map lookup; a name that is
 * not declared throws NoSuchElementException. Nothing here sends a value to GL. The constructor
 * makes GL calls, so it needs a current GL context on the calling thread.
 */
package unnamed

import android.opengl.GLES11Ext
import android.opengl.GLES20
import java.nio.FloatBuffer

/**
 * A linked GL program with the attributes and uniforms its shaders declare, each attribute
 * [vertexSize] floats a vertex until set otherwise. Values are staged on the [Attribute]s and
 * [Uniform]s and reach GL when the caller binds them.
 */
class GlProgram(vertexSize: Int, vertexShader: String, fragmentShader: String) {
    var programId: Int = GLES20.glCreateProgram()
    val attributes: List<Attribute>
    val uniforms: List<Uniform>
    val attributeMap: Map<String, Attribute>
    val uniformMap: Map<String, Uniform>

    init {
        GLES20.glAttachShader(programId, compileShader(GLES20.GL_VERTEX_SHADER, vertexShader))
        GLES20.glAttachShader(programId, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader))
        GLES20.glLinkProgram(programId)
        val status = IntArray(1)
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0)
        // On a failed link the constructor throws IllegalStateException with GL's info log, so no
        // half-linked program is ever returned.
        check(status[0] == GLES20.GL_TRUE) { "link failed: " + GLES20.glGetProgramInfoLog(programId) }
        // Attributes are taken from the vertex shader alone. An attribute the linker dropped as
        // unused gets location -1, and that same value fills both index and handle.
        attributes = declared(vertexShader, "attribute").map { (_, name) ->
            val location = GLES20.glGetAttribLocation(programId, name)
            Attribute(name, location, location, vertexSize)
        }
        // The newline keeps the fragment shader's first declaration at the start of a line for the
        // multiline ^ anchor. A type missing from UNIFORM_TYPES (vec4, for example) fails
        // construction. A uniform declared in both shaders is listed twice.
        uniforms = declared(vertexShader + "\n" + fragmentShader, "uniform").map { (type, name) ->
            Uniform(name, GLES20.glGetUniformLocation(programId, name), UNIFORM_TYPES.getValue(type))
        }
        attributeMap = attributes.associateBy { it.name }
        // For a name listed twice, associateBy keeps the later entry, the fragment shader's.
        uniformMap = uniforms.associateBy { it.name }
    }

    /** Samples texture [textureId] through texture unit [textureUnit] for the sampler [name]. */
    fun setSamplerTexture(textureId: Int, textureUnit: Int, name: String) {
        // The texture id and unit are only stored; the caller binds them when it draws.
        val uniform = uniformMap.getValue(name)
        uniform.textureId = textureId
        uniform.textureUnit = textureUnit
    }

    fun setUniformFloat(name: String, value: Float) {
        // Only slot 0 is written, which fits int, float and sampler uniforms; vectors and matrices
        // need their other slots filled directly.
        uniformMap.getValue(name).values[0] = value
    }

    class Attribute(val name: String, val index: Int, val handle: Int, var size: Int) {
        var buffer: FloatBuffer? = null
    }

    class Uniform(val name: String, val location: Int, val type: Int) {
        /**
         * Sixteen floats hold the largest type in UNIFORM_TYPES, a 4×4 mat4.
         */
        val values = FloatArray(16)
        var textureId = 0
        var textureUnit = 0
    }

    companion object {
        /**
         * GLSL type names mapped to GL type enums; the external sampler comes from the OES
         * extension.
         */
        private val UNIFORM_TYPES = mapOf(
            "int" to GLES20.GL_INT,
            "float" to GLES20.GL_FLOAT,
            "vec2" to GLES20.GL_FLOAT_VEC2,
            "vec3" to GLES20.GL_FLOAT_VEC3,
            "mat3" to GLES20.GL_FLOAT_MAT3,
            "mat4" to GLES20.GL_FLOAT_MAT4,
            "sampler2D" to GLES20.GL_SAMPLER_2D,
            "samplerExternalOES" to GLES11Ext.GL_SAMPLER_EXTERNAL_OES,
        )

        /** The (type, name) of each variable of [qualifier] ("attribute" or "uniform") declared in [source]. */
        private fun declared(source: String, qualifier: String): List<Pair<String, String>> =
            Regex("""^\s*$qualifier\s+(?:(?:lowp|mediump|highp)\s+)?(\w+)\s+(\w+)\s*;""", RegexOption.MULTILINE)
                .findAll(source)
                .map { it.groupValues[1] to it.groupValues[2] }
                .toList()

        private fun compileShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // A compile error throws IllegalStateException with the shader's info log, before
            // anything is attached.
            check(status[0] == GLES20.GL_TRUE) { "compile failed: " + GLES20.glGetShaderInfoLog(shader) }
            return shader
        }
    }
}
