/*
 * Holds the text input state for one View: edit and IME-action callbacks, the current text value,
 * IME options, a cursor rectangle and a queue of commands. enqueueTask batches commands by adding
 * each to pendingTasks and scheduling one SessionTask on a Choreographer-backed executor. Commands
 * that arrive before that task runs share a single dispatch.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.ImeOptions;
import androidx.compose.runtime.collection.MutableVector;

public final class ViewInputSession implements TextInputPlatform {
    public final Executor executor;
    public final InputMethodAccess inputService;
    public final Lazy lazyState;
    public final CursorAnchorController legacyAdapter;
    public final ArrayList pendingEdits;
    public boolean isPending;
    public SessionTask pendingRunnable;
    /**
     * Starts with room for 16 commands and grows as more are added.
     */
    public final MutableVector pendingTasks = new MutableVector(new InputCommand[16], 0);
    public Function1 onEditCommand = DefaultCallbacks.EDIT_COMMAND;
    public Function1 onImeAction = DefaultCallbacks.IME_ACTION;
    public TextFieldValue textFieldValue = new TextFieldValue("", TextRangeUtil.EMPTY, null, 4, null);
    public ImeOptions imeOptions = ImeOptions.Companion.getDefault();
    public Rect cursorRect;
    public final View view;

    public ViewInputSession(View view, PositionSource positionSource) {
        this.view = view;
        ChoreographerExecutor executorImpl = new ChoreographerExecutor(Choreographer.getInstance(), 0);
        this.inputService = new ViewInputMethodAccess(view);
        this.executor = executorImpl;
        this.pendingEdits = new ArrayList();
        // LazyThreadSafetyMode.NONE adds no locking, so this value must only be accessed from one
        // thread.
        this.lazyState = LazyKt.lazy(LazyThreadSafetyMode.NONE, new DispatchLambda3(this, 2));
        this.legacyAdapter = new CursorAnchorController(positionSource, (ViewInputMethodAccess) this.inputService);
    }

    public final void enqueueTask(InputCommand command) {
        this.pendingTasks.add(command);
        // A non-null pendingRunnable means a run is already scheduled, so the command only joins
        // the queue; this method never resets it.
        if (this.pendingRunnable == null) {
            SessionTask task = new SessionTask(this, 7);
            this.executor.execute(task);
            this.pendingRunnable = task;
        }
    }
}
