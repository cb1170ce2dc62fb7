package unnamed

import java.io.IOException

/** A request that found no connection to the server. */
class ConnectionErrorException(message: String? = null) : IOException(message)
