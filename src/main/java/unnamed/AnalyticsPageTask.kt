/*
 * Forwards one page event to Flutter when run: kind 0 sends a popPage message, kind 1 a pushPage
 * message, and any other kind a saveEvent with an empty parameter map. Each branch reads the
 * current listener at run time and does nothing when it is null, so events sent before attach or
 * after detach are dropped.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class AnalyticsPageTask(
    private val page: String,
    private val kind: Int,): Runnable {
    /**
     * Holds the IntelligenceAnalytics object itself, so every run sees whichever listener the
     * plugin has set at that moment.
     */
    private val analytics: IntelligenceAnalytics = IntelligenceAnalytics

    override fun run() {
        when (kind) {
            0 -> {
                val listener = analytics.listener
                if (listener != null) {
                    val c2 = UserStatusLambda.popPageCallback
                    // The listener is cast to PigeonAnalyticsApi to reach its messenger; a
                    // listener of any other type throws ClassCastException here.
                    val th1 = listener as PigeonAnalyticsApi
                    val pigeonChannelCodec = PigeonAnalyticsApi.codec
                    val binaryMessenger = th1.messenger
                    // A new channel is built for each send, using the same name that is given to
                    // the reply handler and the shared Pigeon codec to encode the one-element
                    // list.
                    val channel = BasicMessageChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.analytics.AnalyticsServiceFlutter.popPage",
                        pigeonChannelCodec
                    )
                    channel.send(
                        listOf(
                            page
                        ),
                        ChannelReplyHandler(
                            "dev.flutter.pigeon.analytics.AnalyticsServiceFlutter.popPage",
                            3,
                            c2
                        )
                    )
                }
            }

            1 -> {
                val listener = analytics.listener
                if (listener != null) {
                    val d = UserStatusLambda.pushPageCallback
                    val th1 = listener as PigeonAnalyticsApi
                    val pigeonChannelCodec = PigeonAnalyticsApi.codec
                    val binaryMessenger = th1.messenger
                    val channel = BasicMessageChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.analytics.AnalyticsServiceFlutter.pushPage",
                        pigeonChannelCodec
                    )
                    channel.send(
                        listOf(
                            page
                        ),
                        ChannelReplyHandler(
                            "dev.flutter.pigeon.analytics.AnalyticsServiceFlutter.pushPage",
                            5,
                            d
                        )
                    )
                }
            }

            else -> {
                val listener = analytics.listener
                if (listener != null) {
                    // saveEvent gets the page string as its first argument and no event
                    // parameters.
                    val names = emptyMap<String, Any?>()
                    val f = UserStatusLambda.saveEventCallback
                    (listener as PigeonAnalyticsApi).saveEvent(
                        page,
                        names,
                        f
                    )
                }
            }
        }
    }

}
