/*
 * Carries a new countdown duration as a modification value.
 */
package unnamed

data class CountDownModified(val duration: CountdownTime) : ModificationValue
