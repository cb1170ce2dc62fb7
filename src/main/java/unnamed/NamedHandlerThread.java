package unnamed;

import android.os.HandlerThread;

/**
 * 이름을 가진 핸들러 스레드
 */
public final class NamedHandlerThread extends HandlerThread {
    /** @param threadPriority 스레드 우선순위 */
    public NamedHandlerThread(String name, int threadPriority) {
        // Name and priority pass unchanged to HandlerThread; call start() before use.
        super(name, threadPriority);
    }
}
