package unnamed

/**
 * One effect-package node: its resource path, the key or keys its intensity is set under, and
 * the intensity it starts at.
 */
class EffectParam(val path: String, val keys: Array<String>, var value: Float) {
    constructor(path: String, key: String, value: Float) : this(path, arrayOf(key), value)
}
