package unnamed

/**
 * How a user rated the accuracy of the captions.
 */
enum class FeedbackType { ThumbUp, ThumbDown, Skip }
