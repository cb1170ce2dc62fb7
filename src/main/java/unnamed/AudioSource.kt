package unnamed

/** A track's PCM that the mixer reads, cached per track in RequestCacheUtil. */
interface AudioSource
