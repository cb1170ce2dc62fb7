package unnamed

typealias MediaPathReplyCallback = FrameInfoReplyCallback<String>
