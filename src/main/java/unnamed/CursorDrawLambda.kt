/*
 * Finds the cursor rectangle for a mapped offset and passes it to drawer.a.
 */
package unnamed

class CursorDrawLambda(
    val drawer: gw0,
    val layout: xsa,
    val state: tsa,
    val textLayout: kua,
    val offsetMapper: rl7
) : suspend (g82) -> Unit {
    override suspend fun invoke(scope: g82) {
        val layout = state.a_2
        val l = textLayout.a
        val d = sua.d(this.layout.b)
        val n = offsetMapper.n(d)
        // With length 5, n=2 uses l.b(2) and n=5 uses l.b(4), the last character. n=0 reaches the
        // last branch only when the length is 0, and that branch gives a rectangle one unit wide.
        val rect = if (n < l.a.a.a.length) {
            l.b(n)
        } else if (n != 0) {
            l.b(n - 1)
        } else {
            val effectiveLineHeight = ira.b(layout.b, layout.g, layout.h)
            // the bottom edge is the height packed into the low 32 bits
            ap8(0.0f, 0.0f, 1.0f, (effectiveLineHeight and 0xffffffffL).toInt().toFloat())
        }
        drawer.a(rect)
    }
}
