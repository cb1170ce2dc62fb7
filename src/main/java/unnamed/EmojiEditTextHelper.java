/*
 * Sets up an EditText for emoji processing. It attaches a text watcher, installs a process-wide
 * editable factory that is created on first use, and wraps key listeners and input connections
 * without ever wrapping one twice. Changing the enabled state removes the watcher's registered
 * init callback from the shared emoji instance; when turning on, it also refreshes the text with
 * the current load state.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EmojiEditTextHelper extends CodecCompat {

    public final EditText editText;
    public final EmojiTextWatcher watcher;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
        this.watcher = new EmojiTextWatcher(editText);

        this.editText.addTextChangedListener(watcher);

        // Double-checked lazy creation: the outer check skips locking once the factory exists, and
        // the inner check under the lock stops two threads from both creating one.
        if (EmojiEditableFactory.INSTANCE == null) {
            synchronized (EmojiEditableFactory.LOCK) {
                if (EmojiEditableFactory.INSTANCE == null) {
                    EmojiEditableFactory factory = new EmojiEditableFactory();
                    try {
                        // The class is looked up without being initialised. If the lookup fails,
                        // the error is swallowed and the factory is still published, just without
                        // watcherClass set.
                        Class<?> watcherClass =
                                Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EmojiEditableFactory.class.getClassLoader());
                        EmojiEditableFactory.watcherClass = watcherClass;
                    } catch (Throwable t) {
                        // ignored
                    }
                    EmojiEditableFactory.INSTANCE = factory;
                }
            }
        }

        editText.setEditableFactory(EmojiEditableFactory.INSTANCE);
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        EmojiTextWatcher emojiTextWatcher = this.watcher;
        // Nothing happens when the requested state already matches the current one.
        if (emojiTextWatcher.enabled != enabled) {
            if (emojiTextWatcher.initCallback != null) {
                EmojiCompat instance = EmojiCompat.getInstance();
                InitCallback initCallback = emojiTextWatcher.initCallback;
                SuspendHelper.checkNotNull(initCallback, "initCallback cannot be null");
                ReentrantReadWriteLock reentrantReadWriteLock = instance.lock;
                // The callback list is changed under the write lock. The unlock sits in finally,
                // so an exception during removal cannot leave the lock held.
                reentrantReadWriteLock.writeLock().lock();
                try {
                    instance.initCallbacks.remove(initCallback);
                } finally {
                    reentrantReadWriteLock
                            .writeLock()
                            .unlock();
                }
            }
            emojiTextWatcher.enabled = enabled;
            if (enabled) {
                int loadState = EmojiCompat.getInstance().getLoadState();
                EmojiTextWatcher.updateTextLength(emojiTextWatcher.editText, loadState);
            }
        }
    }

    @Override
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        // An existing emoji listener is returned unchanged, null stays null and number listeners
        // are left unwrapped. Anything else gets wrapped.
        return keyListener instanceof EmojiKeyListener ? keyListener : (keyListener == null) ? null :
                (keyListener instanceof NumberKeyListener) ? keyListener : new EmojiKeyListener(keyListener);
    }

    @Override
    public final InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        return (inputConnection instanceof EmojiInputConnection) ? inputConnection : new EmojiInputConnection(this.editText, inputConnection, editorInfo);
    }
}
