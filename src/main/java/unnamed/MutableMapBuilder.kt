package unnamed

// 可变 Map 的构建器，build() 返回构建结果。

public interface MutableMapBuilder : MutableMap<Any?, Any?> {
   /**
    * The builder is itself a MutableMap, so entries are put on it directly before build().
    */
   fun build(): AudioTrackMap
}
