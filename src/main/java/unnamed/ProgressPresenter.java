/*
 * Starts audio export jobs and passes their progress on to the UI. startLoad runs the export on
 * the IO dispatcher with a callback tagged by id, and updateProgress posts changes on the main
 * dispatcher.
 */
package unnamed;

import com.rennovel.foundation.log.Log;

import java.util.LinkedHashMap;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProgressPresenter implements AudioExtractorApi {
    public static final Log.Tag logTag = Log.Tag.App;
    public Presenter presenter;
    public int counter;
    public final Mutex scope = MutexKt.Mutex(false);
    public final LinkedHashMap itemCache = new LinkedHashMap();
    public int lastPercent = -1;

    // Posts an update only when the whole percentage changes
    public static final void updateProgress(ProgressPresenter progressPresenter, int id, float progress) {
        // The fraction is truncated to a whole percent, so 0.456 gives 45. Because lastPercent
        // starts at -1, the first call with progress of 0 or more always posts. lastPercent is a
        // single field shared by every id.
        int percent = (int) (progress * 100);
        if (progressPresenter.lastPercent != percent) {
            progressPresenter.lastPercent = percent;
            BuildersKt.launch(AppScope.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ProgressUpdateSender(id, progress, progressPresenter, null));
        }
    }

    public final void startLoad(AudioExtractParams audioExtractParams, int id) {
        AudioExporter audioExporter = new AudioExporter(new ProgressCallback(this, id, 0));
        BuildersKt.launch(AppScope.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadAction(this, audioExporter, audioExtractParams, id, null));
    }
}
