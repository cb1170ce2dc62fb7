/*
 * Process-wide static state for S3 transfers: the cached AWS token, the S3 client and
 * TransferUtility, a US_WEST_2 region, a lastUpdated timestamp, a coroutine mutex and a lazily
 * created API service. createTransferFlow turns one file upload into a cold Flow of DownloadEvent
 * by passing an UploadFileCoroutine to callbackFlow.
 */
package unnamed;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.rennovel.foundation.log.Log;
import com.rennovel.foundation.network.response.AWSToken;

import java.io.File;
import java.time.LocalDateTime;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class AwsTransferManager {
    public static AWSToken awsToken;
    public static AmazonS3Client s3Client;
    public static TransferUtility transferUtility;
    public static final Log.Tag LOG_TAG = Log.Tag.AWS;
    public static final LocalDateTime DEFAULT_DATE = LocalDateTime.of(2000, 1, 1, 0, 0);
    public static final Region US_WEST_2_REGION = RegionUtils.getRegion(Regions.US_WEST_2.getName());
    /**
     * Starts at DEFAULT_DATE and keeps that value until something assigns it.
     */
    public static LocalDateTime lastUpdated = AwsTransferManager.DEFAULT_DATE;
    /**
     * Created unlocked (the argument is false). A kotlinx Mutex is not reentrant, so a coroutine
     * that already holds it must not lock it again.
     */
    public static final Mutex mutex = MutexKt.Mutex(false);
    public static final Lazy lazyInstance = LazyKt.lazy(ServiceFactory.Companion.getApiService());

    /**
     * callbackFlow is cold: the upload body runs only when the flow is collected, and it runs once
     * for each collector.
     */
    public static Flow<DownloadEvent> createTransferFlow(File file, String fileName, String accessKey) {
        // Argument order differs here: UploadFileCoroutine takes accessKey before fileName.
        return FlowKt.callbackFlow(new UploadFileCoroutine(file, accessKey, fileName));
    }
}
