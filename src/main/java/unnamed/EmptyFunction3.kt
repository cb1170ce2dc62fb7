/*
 * Holds a shared three-argument function that ignores its arguments and returns null.
 */
package unnamed

val EmptyFunction3: Function3<Any?, Any?, Any?, Any?> = { offset, x, y -> null }
