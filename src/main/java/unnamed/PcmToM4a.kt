package unnamed

import com.rennovel.foundation.log.Log

/** PCM to M4A encoding (its steps run inline in AsyncOwner.denoise). */
object PcmToM4a {
    val tag = Log.Tag.Codec
}
