/*
 * Refreshes the shared S3 client and TransferUtility kept on AwsS3Manager when the cached token is
 * close to expiry. The whole check-and-rebuild runs while holding AwsS3Manager's mutex, so
 * concurrent callers are serialized. A new token comes from the API service, and a client is built
 * with two-minute timeouts, an optional custom endpoint and a clock offset. The client, token,
 * TransferUtility and lastUpdated are then published together.
 */
package unnamed

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import kotlinx.coroutines.CoroutineScope
import unnamed.AwsTransferManager as AwsS3Manager
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset

class AwsCredentialsRefresher {

    suspend fun CoroutineScope.refresh() {
        val mutex = AwsS3Manager.mutex
        // The lock is held across the network call, and the finally block releases it even when a
        // step throws.
        mutex.lock(null)
        try {
            val currentToken = AwsS3Manager.awsToken
            val currentExpireAt =
                if (currentToken != null) {
                    // The !! throws when tokenExpireAt does not parse; the lock is still released.
                    DateTimeUtils.parseDateTime(currentToken.tokenExpireAt)!!
                } else {
                    AwsS3Manager.DEFAULT_DATE
                }

            // The refresh margin is ten minutes, in seconds (600).
            val approximationToken = 10 * 60L

            // For example, with a token expiring at 12:05 UTC and the time now 12:00, newExpireAt
            // is 12:10, which is after the expiry, so the refresh goes ahead if now is also past
            // lastUpdated.
            val newExpireAt = LocalDateTime.now(ZoneOffset.UTC).plusSeconds(approximationToken)
            val now = LocalDateTime.now(ZoneOffset.UTC)
            // Keep the current client unless the token is about to expire and the clock moved past the last update
            if (AwsS3Manager.s3Client != null &&
                (!newExpireAt.isAfter(currentExpireAt) || !now.isAfter(AwsS3Manager.lastUpdated))
            ) {
                return
            }
            Logger.log(AwsS3Manager.LOG_TAG, "Begin get aws token")
            val token = (AwsS3Manager.lazyInstance.value as AiApiService).getAwsToken()
            Logger.log(AwsS3Manager.LOG_TAG, "Get aws token done")

            val credentials = BasicSessionCredentials(token.accessKeyId, token.accessKeySecret, token.securityToken)
            // The token is stored before the client is built, so if a later step throws, awsToken
            // is new while s3Client and transferUtility keep their old values.
            AwsS3Manager.awsToken = token

            val clientConfig = ClientConfiguration()
            // Both timeouts are 120000 ms.
            clientConfig.socketTimeout = 2 * 60 * 1000
            clientConfig.connectionTimeout = 2 * 60 * 1000
            val client = AmazonS3Client(credentials, AwsS3Manager.US_WEST_2_REGION, clientConfig)
            // A configured S3 host (a server on this machine) takes the place of the region's, path style.
            val s3Host = GlobalSettingsHelper.getValue("", "com.rennovel.vlogger.s3_host") as String
            if (s3Host.isNotEmpty()) {
                client.setEndpoint(s3Host)
                client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
            }
            AwsS3Manager.s3Client = client
            val currentTimeString: String? = token.currentTime
            val usTimeNow =
                if (currentTimeString == null) {
                    LocalDateTime.now(ZoneOffset.UTC)
                } else {
                    DateTimeUtils.parseDateTime(currentTimeString)!!
                }
            // This is the local UTC time minus the token's current time. If the token's clock
            // reads 5 s later, offsetSeconds is -5.
            val offsetSeconds = Duration.between(usTimeNow, now).seconds
            val timeOffset = offsetSeconds.toInt()
            client.setTimeOffset(timeOffset)
            val builder = TransferUtility.builder()
            builder.s3Client(client)
            // This throws if contextRef is unset or its context has been collected.
            builder.context(GlobalSettingsHelper.contextRef!!.get()!!.applicationContext)
            AwsS3Manager.transferUtility = builder.build()
            // lastUpdated is set to now plus ten minutes, so the early return skips any refresh
            // for the next ten minutes, whatever the token's expiry.
            AwsS3Manager.lastUpdated = newExpireAt
        } finally {
            mutex.unlock(null)
        }
    }
}
