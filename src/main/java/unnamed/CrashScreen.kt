/*
 * Shows a full-screen crash guide that starts from a built-in default and is replaced by the guide
 * fetched from SafeModeChecker when that fetch succeeds. Three one-shot effects run when the
 * screen enters composition: fetching the guide, requesting attestation, and running Guard.check,
 * whose false result raises an integrity dialog. The layout renders an image, a title, the
 * content, a support line for guides not marked valid, and a ResultBanner. All of these read the
 * current guide state, so they redraw when it changes.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennovel.blink.android.R
import com.rennovel.safemode.service.CrashGuide
import np.Guard

object CrashScreen {

    /**
     * This guide is used until a fetched one arrives. With no image path it yields no image URL,
     * and isValid false makes the extra support line show.
     */
    val DEFAULT_GUIDE = CrashGuide(
        title = "Oops!",
        content = "Blink encountered an issue. Reach out to our support team for help.",
        actionLink = "support@help.example",
        buttonTitle = "Retry",
        imageRelativePath = null,
        isValid = false,
    )

    @Composable
    fun CrashGuideScreen(
        modifier: Modifier = Modifier,
        viewModel: SafeModeChecker = viewModel()
    ) {
        var crashGuide by remember { mutableStateOf(DEFAULT_GUIDE) }
        var showIntegrityCheckDialog by remember { mutableStateOf(false) }
        val context = LocalContext.current

        LaunchedEffect(Unit) {
            // A failed fetch leaves the default guide in place.
            viewModel.fetchCrashGuide().getOrNull()?.let { crashGuide = it }
        }
        LaunchedEffect(Unit) {
            viewModel.requestAttestation()
        }
        LaunchedEffect(Unit) {
            if (!Guard.check(context)) {
                showIntegrityCheckDialog = true
            }
        }

        // The dialog stays until confirmed, since only onConfirm clears the flag.
        if (showIntegrityCheckDialog) {
            ConfirmDialog(
                content = "There is an integrity issue with your Blink app. Uninstall the current version and get the latest from the Google Play Store.",
                confirmText = "Ok",
                onConfirm = { showIntegrityCheckDialog = false }
            )
        }

        Column(
            modifier = modifier
                .background(Color.White)
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // URL of the image
            val imageUrl = crashGuide.imageRelativePath?.let { imageName ->
                "${viewModel.localHost ?: "https://static.assets.example"}/apk_info/${viewModel.environment}/${viewModel.packageName}/${viewModel.versionName}/$imageName"
            }

            // The URL is null without an image path. Otherwise it joins localHost, or the default
            // host when localHost is null, with environment, package name, version name and image
            // name, as in host/apk_info/env/pkg/1.0/img.png.
            FileImage(
                url = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 32.dp)
                    .size(300.dp),
                fallback = painterResource(R.drawable.img_oops)
            )

            // TITLE
            ConfigurableText(
                text = crashGuide.title,
                modifier = Modifier.padding(top = 9.dp),
                style = AppTheme.typography.title
            )
            ConfigurableText(
                text = crashGuide.content,
                modifier = Modifier
                    .padding(top = 22.dp)
                    .padding(horizontal = 50.dp),
                color = AppTheme.colors.secondaryText,
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center
            )
            // Only guides with isValid false, the default included, get the fixed support address.
            if (!crashGuide.isValid) {
                ConfigurableText(
                    text = "support@help.example",
                    modifier = Modifier.padding(top = 9.dp),
                    style = AppTheme.typography.body
                )
            }
            // ResultBanner gets the current guide, so it updates when a fetched guide replaces the
            // default.
            SectionCard(true) {
                ResultBanner(
                    context = context,
                    crashGuide = crashGuide
                )
            }
        }
    }
}
