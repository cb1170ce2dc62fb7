/*
 * A callable that loads animation JSON from bundled assets through ShotJsonStore.readAnimation.
 * Kind 0 returns a list with one result per AnimationType. Any other kind returns only the dynamic
 * scaling asset.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.AnimationType

class AnimationAssetsProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val types = AnimationType.values()

                val list = types.map {
                    // The asset path comes from the constant's name, so a constant named Foo reads
                    // animations.bundle/Foo.json.
                    val path = "animations.bundle/" + it.name + ".json"
                    ShotJsonStore.readAnimation(AppGlobals.getAppContext(), path)
                }

                list
            }

            else -> {
                ShotJsonStore.readAnimation(AppGlobals.getAppContext(), "animations.bundle/DynamicScaling.json")
            }
        }
    }

    companion object {
        val ANIMATIONS =
            AnimationAssetsProvider(0)

        val DYNAMIC_SCALING = AnimationAssetsProvider(1)
    }
}
