/*
 * Forwards a composable call to owner.content when mode is 0, otherwise to owner.alternateContent,
 * passing flags with bit 1 set through ChangedBits.update.
 */
package unnamed

class DispatchLambda11(private val owner: DispatchOwner, private val value: Any?, private val flags: Int, private val mode: Int) : (ComposeContext, Int) -> Unit {

    override fun invoke(composer: ComposeContext, changed: Int) {
        if (mode == 0){
            owner.content(value, composer, ChangedBits.update(flags or 1))
        }
        else{
            owner.alternateContent(value, composer, ChangedBits.update(flags or 1))
        }
    }
}
