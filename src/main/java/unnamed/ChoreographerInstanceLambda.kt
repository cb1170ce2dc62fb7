package unnamed

import android.view.Choreographer
import kotlinx.coroutines.CoroutineScope

/** 使用 Choreographer 获取帧回调实例的 lambda */
val ChoreographerInstanceLambda: suspend CoroutineScope.() -> Choreographer = {
    Choreographer.getInstance()
}
