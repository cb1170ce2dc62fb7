package unnamed

import java.util.Date

class ClockProvider : TimeSource {
  private val plugin: TrueTimePlugin

  init {
    val flutterEngine = FlutterNavigator.engine
    val plugin =
      flutterEngine.plugins[TrueTimePlugin::class.java]
    // This throws NullPointerException unless TrueTimePlugin is already registered on the engine.
    this.plugin = (plugin as? TrueTimePlugin)!!
  }

  override fun now(): Date {
    return plugin.getCurrentTime()
  }
}
