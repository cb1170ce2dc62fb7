package unnamed

typealias ThumbnailCallback = ActionCallback
