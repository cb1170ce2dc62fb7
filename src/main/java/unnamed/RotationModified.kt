/*
 * Immutable value holding an orientation, used as a FontSettingsProvider.
 */
package unnamed

data class RotationModified(val rotation: OrientationType) : FontSettingsProvider
