/*
 * Work-queue contract with a factory that picks one implementation for a thread count of 1 and
 * another for any other count.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public interface SqfliteExecutor {

    void start();

    void enqueue(WorkRequest workRequest);

    void close();

    default void execute(SqfliteCallback callback, Runnable task) {
        VersionSource source = null;
        // A null callback leaves the request's source null instead of wrapping it.
        if (callback != null) {
            source = new VersionSource(this, callback, 23);
        }
        enqueue(new WorkRequest(source, task));
    }

    public static SqfliteExecutor create(int threadCount, int debugMode) {
        // Only a count of exactly 1 takes this branch; zero or negative counts go to the other
        // implementation.
        if (threadCount == 1) {
            return new NetworkStateNotifier(debugMode);
        }
        TextureRender texture = new TextureRender();
        
        texture.queue = new LinkedList();
        texture.workers = new HashSet<>();
        texture.renderer = new HashSet<>();
        texture.factory = new HashMap();
        texture.matrix = "Sqflite";
        texture.count = threadCount;
        texture.rotation = debugMode;
        return texture;
    }
}
