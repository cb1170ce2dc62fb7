/*
 * Turns each newline in a regex match into a newline followed by one space.
 */
package unnamed

class NewlineIndenter() : (MatchResult) -> CharSequence {
    override operator fun invoke(match: MatchResult) = match.value.replace("\n", "\n ")
    companion object { val indenter = NewlineIndenter() }
}
