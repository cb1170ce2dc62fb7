/*
 * Function object that turns any non-null value into its toString text.
 */
package unnamed

object StringifyLambda : (Any) -> String {
    override fun invoke(o: Any): String = o.toString()
}
