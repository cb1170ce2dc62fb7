package unnamed

typealias ReplyCallback3 = FrameInfoReplyCallback<Boolean>
