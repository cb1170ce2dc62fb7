package unnamed

import java.io.IOException
import java.util.Locale

/**
 * An NTP reply that TrueTime does not trust; the message is [format] filled with [args].
 */
class TrueTimeException(format: String, vararg args: Any?) : IOException(String.format(Locale.ROOT, format, *args))
