package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation

/** An element's transform before it is moved: centred (translation is a fraction of the canvas), unscaled, unrotated. */
fun defaultTransform(): Transform = Transform(-1, Translation(0.5f, 0.5f), Scale(1f, 1f), Rotation(0f))
