/*
 * Pairs a definition module with a factory and gives the pair hand-written equals, hashCode and
 * toString.
 */
package unnamed

public class KoinDefinition(module: DefinitionModule, factory: DefinitionFactory) {
   public val module: DefinitionModule
   public val factory: DefinitionFactory

   override operator fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      } else if (other !is KoinDefinition) {
         return false
      } else {
         if (this.module != other.module) {
            return false
         } else if (this.factory != other.factory) {
            return false
         } else {
            return true
         }
      }
   }

   /**
    * Hashes module.id and factory.definition while equals compares module and factory themselves.
    * Equal instances therefore hash alike only while equal modules share an id and equal factories
    * share a definition.
    */
   override fun hashCode(): Int {
      val moduleHash: Int = this.module.id.hashCode()
      return moduleHash * 31 + this.factory.definition.hashCode()
   }

   override fun toString(): String {
      return "KoinDefinition(module=${this.module}, factory=${this.factory})"
   }

   init {
      this.module = module
      this.factory = factory
   }
}
