/*
 * Logs its argument as info when level is 0 and as error for any other level.
 */
package unnamed

class LoggerFunctionReference(val level: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (level == 0) {
            ByteStringEncoder.info(p1)
        } else {
            ByteStringEncoder.error(p1)
        }
    }
}
