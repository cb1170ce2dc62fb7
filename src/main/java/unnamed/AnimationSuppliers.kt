package unnamed

import android.content.Context
import com.rennovel.vlogger.android.clip.entity.project.Animation
import org.koin.java.KoinJavaComponent

/** Loaders of the bundled animations, for `lazy`. */
object AnimationSuppliers {
    /** The captions' keyframed movement (the dynamic effect's scale): the DynamicScaling animation AnimationAssetsProvider names; null when not bundled. */
    @JvmField
    val keyframeAnimation: () -> Animation? = {
        ShotJsonStore.readAnimation(KoinJavaComponent.get(Context::class.java), "animations.bundle/DynamicScaling.json")
    }
}
