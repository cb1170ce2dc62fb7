/*
 * A thumbnail request's reply callback, a FrameInfoReplyCallback carrying a Boolean.
 */
package unnamed

typealias ThumbnailReplyCallback = FrameInfoReplyCallback<Boolean>
