/*
 * Stateless top-level helpers, each doing one small step on its arguments. They write and name
 * preferences, store RGB colors, append SQL column names, fold one value into a running hash,
 * remember new state holders in a Composer, close composition groups, concatenate strings, read
 * array elements as unsigned values and build reflective property and name objects. No helper
 * keeps state between calls.
 */
package unnamed

import android.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import ch.qos.logback.classic.db.names.ColumnName
import ch.qos.logback.classic.db.names.DBNameResolver
import com.amazonaws.regions.Region
import java.util.ArrayList
import java.util.HashMap
import kotlin.UByte
import kotlin.UInt
import kotlin.ULong
import kotlin.UShort
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.sequences.Sequence
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection

fun applyFloatSetting(
    value: Float,
    editor: PreferencesEditor,
    prefs: Preferences,
    id: String
) {
    // The value is written through the editor before the preference is named with id.
    editor.write(prefs, value)
    prefs.name(id)
}

fun putRgbColor(
    red: Int,
    green: Int,
    blue: Int,
    colors: HashMap<String, Int>,
    name: String
) {
    // Color.rgb packs the channels with full alpha, so (255, 0, 0) stores 0xFFFF0000. A repeated
    // name replaces the earlier color.
    colors.put(name, Color.rgb(red, green, blue))
}

fun appendColumnName(
    names: DBNameResolver,
    column: ColumnName,
    sqlBuilder: StringBuilder,
    separator: String
) {
    // Each call leaves the separator after the name, so two calls with ", " build "a, b, ".
    sqlBuilder.append(names.getColumnName(column))
    sqlBuilder.append(separator)
}

fun applyBooleanSetting(
    value: Boolean,
    editor: PreferencesEditor,
    prefs: Preferences,
    id: String
) {
    editor.write(prefs, value)
    prefs.name(id)
}

fun scaleAndOffset(
    matrix: FloatArray,
    row: Int,
    col: Int,
    scale: Float,
    offset: Float
): Float {
    // A matrix value of 2 with scale 3 and offset 1 gives 7.
    return MatrixUtils.getMatrixValue(matrix, row, col) * scale + offset
}

fun hashLong(
    value: Long,
    hashSeed: Int,
    hashMultiplier: Int
): Int {
    // Adds the value's hash to the running seed and multiplies, wrapping on Int overflow. For
    // example, seed 1, value 5L (hash 5) and multiplier 31 give 186.
    return (hashSeed + value.hashCode()) * hashMultiplier
}

fun hashStyle(
    style: TextStyle,
    hashSeed: Int,
    hashMultiplier: Int
): Int {
    // Same fold step as hashLong, using the style's own hashCode.
    return (hashSeed + style.hashCode()) * hashMultiplier
}

fun lengthChecked(
    sequence: CharSequence?,
    field: String,
    transform: Function1<*, *>?,
    prefix: String
): Int {
    // Both arguments must be non-null, otherwise a NullPointerException carrying the given name is
    // thrown. Only the sequence length is returned.
    Intrinsics.checkNotNullParameter(sequence, field)
    Intrinsics.checkNotNullParameter(transform, prefix)
    return sequence!!.length
}

fun hashString(
    value: String,
    hashSeed: Int,
    hashMultiplier: Int
): Int {
    return (hashSeed + value.hashCode()) * hashMultiplier
}

fun hashList(
    value: List<*>,
    hashSeed: Int,
    prime: Int
): Int {
    // The list hash depends on its elements and their order.
    return (hashSeed + value.hashCode()) * prime
}

fun hashBoolean(
    value: Boolean,
    hashSeed: Int,
    prime: Int
): Int {
    // A Boolean hashes to 1231 for true and 1237 for false, so seed 0, true and 31 give 38161.
    return (hashSeed + value.hashCode()) * prime
}

fun createAndAddUo(
    value: Int,
    state: MutableState<*>,
    composer: Composer
): StateUpdateLambda3 {
    // The new holder is stored as the Composer's remembered value for the current slot, and the
    // same instance is returned to the caller.
    val result = StateUpdateLambda3(value, state)
    composer.updateRememberedValue(result)
    return result
}

fun createAndAddTd(
    value: Int,
    state: MutableState<*>,
    composer: Composer
): ListState {
    val result = ListState(value, state)
    composer.updateRememberedValue(result)
    return result
}

fun buildFlags(
    composer: Composer,
    flag1: Boolean,
    flag2: Boolean,
    flag3: Boolean,
    flag4: Boolean
): ScopeUpdateScope? {
    // Each flag tells whether the group being closed is a node.
    for (isNode in booleanArrayOf(flag1, flag2, flag3, flag4)) {
        // Groups close in argument order, so flag1 must describe the innermost open group. A wrong
        // flag closes the wrong kind of group.
        if (isNode) composer.endNode() else composer.endReplaceableGroup()
    }
    // The enclosing restart group is closed last, and its update scope is returned, which may be
    // null.
    return composer.endRestartGroup()
}

fun addRegion(
    region: String,
    host: String,
    result: ArrayList<Region>
): Region {
    // The new region is appended to the caller's list, and the same instance is returned.
    val newRegion = Region(region, host)
    result.add(newRegion)
    return newRegion
}

inline fun CharSequence.mapCharAt(
    index: Int,
    crossinline transform: (Char) -> Any
): Any {
    return transform(this[index])
}

inline fun ByteArray.mapByteAt(
    index: Int,
    crossinline transform: (UByte) -> Any
): Any {
    // The byte's bits are read as unsigned, so -1 becomes 255u. An index outside the array throws.
    return transform(this[index].toUByte())
}

inline fun IntArray.mapIntAt(
    index: Int,
    crossinline transform: (UInt) -> Any
): Any {
    // -1 is read as 4294967295u.
    return transform(this[index].toUInt())
}

inline fun LongArray.mapLongAt(
    index: Int,
    crossinline transform: (ULong) -> Any
): Any {
    return transform(this[index].toULong())
}

inline fun ShortArray.mapShortAt(
    index: Int,
    crossinline transform: (UShort) -> Any
): Any {
    return transform(this[index].toUShort())
}

fun concatInt(
    prefix: String,
    value: Int
): String {
    return prefix + value
}

fun concatIntAndString(
    prefix: String,
    value: Int,
    suffix: String
): String {
    return prefix + value + suffix
}

fun concatLong(
    prefix: String,
    value: Long
): String {
    return prefix + value
}

fun concatClass(
    prefix: String,
    value: Class<*>?
): String {
    // A null class is appended as "null".
    return prefix + value
}

fun concatStrings(
    prefix: String,
    suffix: String
): String {
    return prefix + suffix
}

fun appendAndBuild(
    sb: StringBuilder,
    prefix: String,
    suffix: Char
): String {
    sb.append(prefix)
    sb.append(suffix)
    // The builder is changed in place, and its whole content is returned, not only the two
    // appended parts.
    return sb.toString()
}

fun joinFiveStrings(
    s1: String,
    s2: String,
    s3: String,
    s4: String,
    s5: String
): StringBuilder {
    return StringBuilder(s1).append(s2).append(s3).append(s4).append(s5)
}

fun <T> iteratorOf(
    sequence: Sequence<T>?,
    name: String,
    transform: Function1<*, *>?,
    singular: String
): Iterator<T> {
    Intrinsics.checkNotNullParameter(sequence, name)
    Intrinsics.checkNotNullParameter(transform, singular)
    // Same null checks as lengthChecked, then a fresh iterator is taken from the sequence.
    return sequence!!.iterator()
}

fun mutableProperty(
    receiverClass: Class<*>,
    consumer: String,
    returnType: String,
    arity: Int
): KMutableProperty1<*, *> {
    // receiverClass, consumer, returnType and arity are passed in that order to
    // MutablePropertyReference1Impl, and the result is wrapped through
    // Reflection.mutableProperty1.
    val propertyClass = Reflection.mutableProperty1(
        MutablePropertyReference1Impl(
            receiverClass,
            consumer,
            returnType,
            arity
        )
    )
    return propertyClass
}

fun childFqName(
    classFqName: String,
    elementType: FqName,
    insertSeparator: String
): FqName {
    val child = elementType.child(Name.identifier(classFqName))
    // If the child name is null, the check throws, using insertSeparator as the message.
    Intrinsics.checkNotNullExpressionValue(child, insertSeparator)
    return child
}
