/*
 * Forwards Android's process-wide lifecycle events to Dart over an event channel. Attaching to the
 * engine opens the channel and registers this object with the process lifecycle, and detaching
 * undoes both. Each lifecycle callback sends the raw value of the matching event type to the sink
 * Dart is listening with. Events are dropped while no listener is attached.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import androidx.lifecycle.LifecycleOwner

class ApplicationLifecycleObserver : FlutterPlugin,
    EventChannel.StreamHandler, DefaultLifecycleObserver {

    private lateinit var eventChannel: EventChannel

    /**
     * Null whenever Dart has no active listener: onListen sets it and onCancel clears it, so every
     * callback uses a safe call.
     */
    private var eventSink: EventChannel.EventSink? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        eventChannel = EventChannel(
            flutterPluginBinding.binaryMessenger,
            "application_lifecycle_observer"
        )
        eventChannel.setStreamHandler(this)
        // Adding an observer replays the states already reached, but a sink is normally not set
        // yet, so those replayed events go nowhere.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        eventChannel.setStreamHandler(null)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink?) {
        this.eventSink = eventSink
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        eventSink?.success(LifecycleEventType.ON_CREATE.raw)
    }

    override fun onStart(owner: LifecycleOwner) {
        eventSink?.success(LifecycleEventType.ON_START.raw)
    }

    override fun onResume(owner: LifecycleOwner) {
        eventSink?.success(LifecycleEventType.ON_RESUME.raw)
    }

    override fun onPause(owner: LifecycleOwner) {
        eventSink?.success(LifecycleEventType.ON_PAUSE.raw)
    }

    override fun onStop(owner: LifecycleOwner) {
        eventSink?.success(LifecycleEventType.ON_STOP.raw)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        eventSink?.success(LifecycleEventType.ON_DESTROY.raw)
    }

}
