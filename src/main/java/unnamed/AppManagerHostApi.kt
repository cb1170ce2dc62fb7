package unnamed

/**
 * The host API behind the app manager channels: the Dart side overrides the rating triggers and
 * the preset template order, new labels and default template.
 */
interface AppManagerHostApi {
    fun overrideRatingTriggers(ratingTriggers: List<Long>, reviewDialogType: String?)

    fun overridePresetTemplateConfig(orders: List<Long>, newLabels: List<Long>, defaultTemplateId: Long)
}
