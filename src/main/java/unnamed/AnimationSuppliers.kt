package unnamed

import android.content.Context
import com.rennovel.vlogger.android.clip.entity.project.Animation
import org.koin.java.KoinJavaComponent

/** Loaders of the bundled animations, for `lazy`. */
object AnimationSuppliers {
    /** The captions' keyframed movement (the dynamic effect's scale), from the app's assets; null when not bundled. */
    @JvmField
    val keyframeAnimation: () -> Animation? = {
        ShotJsonStore.readAnimation(KoinJavaComponent.get(Context::class.java), "animation/dynamic_effect.json")
    }
}
