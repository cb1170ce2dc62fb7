/*
 * Single Supplier class whose get result depends on the type code fixed at construction, with
 * source cast to the holder that case expects. Case 0 hands out the Application, case 1 a fixed
 * Firebase host name, case 2 a header set for requests, and any other code a NoOpProvider. The
 * source object is stored as-is and read again on every call, so case 2 rebuilds the headers each
 * time.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;

public final class DependencyProvider implements Supplier {
    /**
     * Selects the branch in get; codes other than 0, 1 and 2 all take the default branch.
     */
    public final int type;
    public final Object source;

    @Override
    public final Object get() {
        int i = type;
        Object obj = source;
        switch (i) {
            case 0:
                Application application = ((ApplicationHolder) obj).application;
                ColorResolver.checkProvidesReturn(application);
                return application;
            case 1:
                ((ConfigHolder) obj).getClass();
                return "firebaseinappmessaging.googleapis.com";
            case 2:
                ClientConfig clientConfig = (ClientConfig) obj;
                clientConfig.getClass();
                HeaderCodec headerCodec = HeaderBuilder.defaultCodec;
                BitSet bitSet = HeaderDefaults.defaultBits;
                HeaderEntry headerEntry = new HeaderEntry("X-Goog-Api-Key", headerCodec);
                HeaderEntry headerEntry2 = new HeaderEntry("X-Android-Package", headerCodec);
                HeaderEntry headerEntry3 = new HeaderEntry("X-Android-Cert", headerCodec);
                HeaderBuilder headerBuilder = new HeaderBuilder();
                FirebaseApp firebaseApp = clientConfig.app;
                // checkNotDeleted runs before each read from the FirebaseApp, so a deleted app
                // fails before any header is added.
                firebaseApp.checkNotDeleted();
                Context context = firebaseApp.context;
                String packageName = context.getPackageName();
                firebaseApp.checkNotDeleted();
                // The API key and package name are always put; only the certificate header depends
                // on the lookup below succeeding.
                headerBuilder.put(headerEntry, firebaseApp.options.apiKey);
                headerBuilder.put(headerEntry2, packageName);
                firebaseApp.checkNotDeleted();
                PackageManager packageManager = context.getPackageManager();
                try {
                    // Flag 64 is PackageManager.GET_SIGNATURES, which fills
                    // packageInfo.signatures.
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
                    Signature[] signatureArr = packageInfo != null ? packageInfo.signatures : null;
                    // Only the first signature is used, and an absent, empty or null-first array
                    // skips the certificate header.
                    if (signatureArr != null && signatureArr.length != 0 && signatureArr[0] != null) {
                        // The SHA-1 digest of the certificate bytes is hex-encoded before it
                        // becomes the header value.
                        byte[] digest = MessageDigest.getInstance("SHA1").digest(signatureArr[0].toByteArray());
                        String certificate = ByteEncoding.HEX.variant().encode(digest);
                        if (certificate != null) {
                            headerBuilder.put(headerEntry3, certificate);
                        }
                    }
                } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                    // The certificate header is left out when the signature cannot be read.
                }
                return headerBuilder;
            default:
                ((ContextHolder) obj).getClass();
                return new NoOpProvider();
        }
    }

    public DependencyProvider(Object source, int type) {
        this.type = type;
        this.source = source;
    }
}
