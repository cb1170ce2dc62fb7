/*
 * Maps a protocol string to the Protocol constant whose protocol text matches it exactly and
 * case-sensitively, and throws IOException for any other string.
 */
package unnamed

import java.io.IOException

@Throws(IOException::class)
fun parse(protocol: String): Protocol {
    return when (protocol) {
        Protocol.HTTP_1_0.protocol -> Protocol.HTTP_1_0
        Protocol.HTTP_1_1.protocol -> Protocol.HTTP_1_1
        Protocol.H2_PRIOR_KNOWLEDGE.protocol -> Protocol.H2_PRIOR_KNOWLEDGE
        Protocol.HTTP_2.protocol -> Protocol.HTTP_2
        Protocol.SPDY_3.protocol -> Protocol.SPDY_3
        Protocol.QUIC.protocol -> Protocol.QUIC
        else -> throw IOException("Unexpected protocol: $protocol")
    }
}
