package unnamed

/**
 * A tutorial page of the academy site that the camera's help buttons open in the Flutter web view:
 * the academy's faq/<postId> page with the tutorial's type as a query parameter.
 */
enum class TutorialType(val postId: String, val title: String) {
    VIRTUAL_BACKGROUND("virtual-background", "Virtual background"),
    BLUETOOTH_CONTROL("bluetooth-remote", "Bluetooth remote"),
    ;

    val type: String get() = name.lowercase()

    val url: Lazy<String> = lazy {
        NetworkConfig.academyServerUrl.newBuilder()
            .addPathSegment("faq")
            .addPathSegment(postId)
            .addQueryParameter("type", type)
            .build()
            .toString()
    }
}
