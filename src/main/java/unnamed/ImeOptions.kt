/*
 * Immutable keyboard options with a shared Default. Equality, hashing and text output all pass the
 * three int codes through their kind helpers instead of using the raw ints.
 */
package unnamed

class ImeOptions(
    val singleLine: Boolean,
    val capitalization: Int,
    val autoCorrect: Boolean,
    val keyboardType: Int,
    val imeAction: Int
) {
    companion object {
        val Default = ImeOptions(
            singleLine = false,
            capitalization = 0,
            autoCorrect = true,
            keyboardType = 1,
            imeAction = 1
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImeOptions) return false
        // The int codes are compared with the same() helpers, so equality follows those helpers
        // rather than plain ==.
        return singleLine == other.singleLine &&
            CapitalizationMode.same(capitalization, other.capitalization) &&
            autoCorrect == other.autoCorrect &&
            KeyboardKind.same(keyboardType, other.keyboardType) &&
            ImeActionKind.same(imeAction, other.imeAction)
    }

    override fun hashCode(): Int {
        // Starts from the boolean's hash times 31, then folds in each later field in declaration
        // order with multiplier 31.
        var result = singleLine.hashCode() * 31
        result = HashSteps.mixInt(capitalization, result, 31)
        result = CommonOutlines.mixBoolean(autoCorrect, result, 31)
        result = HashSteps.mixInt(keyboardType, result, 31)
        return HashSteps.mixInt(imeAction, result, 31)
    }

    override fun toString(): String {
        // platformImeOptions is always printed as null, since the class has no such field.
        return "ImeOptions(singleLine=$singleLine, capitalization=${CapitalizationMode.describe(capitalization)}, " +
            "autoCorrect=$autoCorrect, keyboardType=${KeyboardKind.describe(keyboardType)}, " +
            "imeAction=${ImeActionKind.describe(imeAction)}, platformImeOptions=null)"
    }
}
