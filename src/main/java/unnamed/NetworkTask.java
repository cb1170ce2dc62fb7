/*
 * Reads an HTTP response body into a byte array and checks whether the device has a connected
 * active network. readResponseBytes is static and needs no task state, while isNetworkAvailable
 * needs the task's context to be initialized first.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class NetworkTask extends BaseTask {
    /**
     * Copies the body in 1024-byte chunks until read returns a value that is not positive. The
     * stream is closed both on success and on any throw, and the throw is then rethrown.
     */
    public static byte[] readResponseBytes(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                if (read > 0) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    inputStream.close();
                    return byteArray;
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                inputStream.close();
            }
            throw th;
        }
    }

    public final boolean isNetworkAvailable() {
        checkInitialized();
        ConnectivityManager systemService = (ConnectivityManager) getContext().getSystemService("connectivity");
        NetworkInfo activeNetworkInfo;
        if (systemService != null) {
            // A SecurityException from this lookup is reported as no network, the same as a
            // missing service or a disconnected network.
            try {
                activeNetworkInfo = systemService.getActiveNetworkInfo();
            } catch (SecurityException unused) {
                activeNetworkInfo = null;
            }
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isEnabled() {
        // Always reports the task as disabled.
        return false;
    }

    public NetworkTask(TaskContext taskContext) {
        super(taskContext);
    }
}
