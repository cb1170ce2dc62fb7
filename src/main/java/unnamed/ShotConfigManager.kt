package unnamed

/** The settings of the shot being edited (shotConfigs.json), saved when the editor lets them go. */
interface ShotConfigManager {
    fun release()
}
