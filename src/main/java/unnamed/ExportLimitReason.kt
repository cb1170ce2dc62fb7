package unnamed

/** Why an export is limited. */
enum class ExportLimitReason {
    /** A free user's export carries the app's watermark. */
    AddWatermark,
}
