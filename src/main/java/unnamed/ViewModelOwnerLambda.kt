/*
 * Returns either the owner's default view model factory or its view model store, chosen by kind.
 */
package unnamed

class ViewModelOwnerLambda(
    val owner: ActivityContext,
    val kind: Int,
) : () -> Any? {

    fun defaultFactory(): ViewModelFactory2 {
        return owner.defaultViewModelProviderFactory
    }

    override fun invoke(): Any? {
        val i = this.kind
        // For example, kind 7 yields the factory and kind 8 yields the store. Any kind outside
        // this list, negatives included, gets the store.
        if (i == 0 || i == 2 || i == 4 || i == 6 || i == 7 || i == 10 || i == 12) {
            return defaultFactory()
        }
        return viewModelStore()
    }

    fun viewModelStore(): ViewModelStoreRef {
        return owner.viewModelStore
    }
}
