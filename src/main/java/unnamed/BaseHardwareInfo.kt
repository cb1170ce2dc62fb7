package unnamed

/**
 * A piece of the device's hardware description; type names which one.
 */
abstract class BaseHardwareInfo {
    abstract var type: String
}
