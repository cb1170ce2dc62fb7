/*
 * Handles messages on a Flutter basic message channel, one handler per operation number. The
 * operation given to the constructor is fixed, so it picks the action for every message this
 * handler receives. Arguments arrive as the first element of the message list. Each branch runs
 * its action inside try and replies with a one-element list holding null when it succeeds. When
 * the action throws, it replies with whatever wrapError builds from the exception.
 */
package unnamed

import com.rennovel.foundation.network.response.Diagnostics
import io.flutter.plugin.common.BasicMessageChannel

class PluginMessageHandler(val bridge: BridgeHost, val operation: Int) : BasicMessageChannel.MessageHandler<Any> {
  override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
    when (operation) {
      0 -> {
        // A null list argument becomes an empty permission set through orEmpty, and toSet
        // collapses duplicate entries.
        val argInput = (message as List<Any?>)[0] as List<Any>?
        val wrapped: List<Any?> = try {
          // The value is assigned through IntelligenceAnalytics itself, so this branch never uses
          // bridge.
          IntelligenceAnalytics.permissionSet = argInput.orEmpty().toSet()
          listOf(null)
        } catch (exception: Throwable) {
          wrapError(exception)
        }
        reply.reply(wrapped)
      }
      1 -> {
        val wrapped: List<Any?> = try {
          (bridge as IntelligenceAnalytics).handleDiagnostics(Diagnostics(true, 3, true, true, true))
          listOf(null)
        } catch (exception: Throwable) {
          wrapError(exception)
        }
        reply.reply(wrapped)
      }
      2 -> {
        val wrapped: List<Any?> = try {
          (bridge as IntelligenceAnalytics).flushAnalytics()
          listOf(null)
        } catch (exception: Throwable) {
          wrapError(exception)
        }
        reply.reply(wrapped)
      }
      3 -> {
        val argInput = (message as List<Any?>)[0] as Map<String, Any>
        val wrapped: List<Any?> = try {
          (bridge as IntelligenceAnalytics).uploadVideoWithAsr(argInput)
          listOf(null)
        } catch (exception: Throwable) {
          wrapError(exception)
        }
        reply.reply(wrapped)
      }
      4 -> {
        val argInput = (message as List<Any?>)[0] as Map<String, Any>
        val wrapped: List<Any?> = try {
          (bridge as IntelligenceAnalytics).sendVideo(argInput)
          listOf(null)
        } catch (exception: Throwable) {
          wrapError(exception)
        }
        reply.reply(wrapped)
      }
      else -> {
        val argInput = (message as List<Any?>)[0] as Map<String, Any>
        val wrapped: List<Any?> = try {
          (bridge as IntelligenceAnalytics).uploadVideo(argInput)
          listOf(null)
        } catch (exception: Throwable) {
          wrapError(exception)
        }
        reply.reply(wrapped)
      }
    }
  }
}
