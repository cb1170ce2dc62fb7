/*
 * Runnable bound to one CameraFragment, a match index and a scroll position. When run, it reads
 * the script view model's matcher and, depending on the matcher's mode, either applies both values
 * or only logs the skipped position.
 */
package unnamed;

import com.rennovel.foundation.log.Log;

import kotlin.jvm.internal.Intrinsics;

/**
 * 脚本滚动位置更新Runnable
 *
 * 只在非AI模式下执行位置更新，AI模式下跳过滚动位置设置
 */
public final class ScrollPositionRunnable implements Runnable {
    public final CameraFragment owner;
    public final int index;
    public final int position;

    public ScrollPositionRunnable(CameraFragment owner, int index, int position) {
        this.owner = owner;
        this.index = index;
        this.position = position;
    }

    @Override
    public final void run() {
        // 只有非AI模式才进行滚动位置更新
        ScriptMatcher matcher = this.owner.getScriptViewModel().matcher;
        // A matcher that was never set ends the run here with
        // UninitializedPropertyAccessException, before the mode is checked.
        if (matcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("matcher");
        }

        if (matcher.mode == MatchMode2.NON_AI_MODE) {
            this.owner.updateScriptMatchIndex(this.index, true);
            // postValue lets this run off the main thread; observers get the position on a later
            // main-thread pass.
            this.owner.getScriptViewModel().scrollPosition.postValue(this.position);
        } else {
            Logger.infoFormat(Log.Tag.Camera, "current is AI mode, so skip scriptScrollPosition(%d)", this.position);
        }
    }
}
