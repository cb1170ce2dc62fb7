/*
 * Returns a new MapBackedStore on every call and ignores both arguments.
 */
package unnamed

class DefaultViewModelFactory : ProjectInitializeVMFactory {
  override fun create(modelClass: Class<*>, extras: ModelExtras): ManagedModel {
    return MapBackedStore()
  }
}
