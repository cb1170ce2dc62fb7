/*
 * Lets a thread wait on connectedLatch until the service either connects, with its binder stored,
 * or reports a null binding; in the null-binding case binder stays null.
 */
package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.CountDownLatch

class ServiceBinderWaiter : ServiceConnection {

    val connectedLatch = CountDownLatch(1)

    var binder: IBinder? = null

    override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
        binder = serviceBinder
        connectedLatch.countDown()
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }

    override fun onNullBinding(name: ComponentName) {
        connectedLatch.countDown()
    }
}
