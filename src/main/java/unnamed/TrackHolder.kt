package unnamed

/** Whether the muxer that encoded samples go to has been started on its track. */
class TrackHolder {
    @Volatile
    var started = false
}
