/*
 * Holds an HTTP status line and renders it as text. Any protocol other than HTTP_1_0 prints as
 * HTTP/1.1, so HTTP_2 with 200 and OK gives "HTTP/1.1 200 OK".
 */
package unnamed

import okhttp3.Protocol

class StatusLine(val protocol: Protocol, val code: Int, val message: String) {

    override fun toString(): String {
        val result = StringBuilder()
        if (protocol === Protocol.HTTP_1_0) {
            result.append("HTTP/1.0")
        } else {
            result.append("HTTP/1.1")
        }
        result.append(' ').append(code).append(' ').append(message)
        return result.toString()
    }
}
