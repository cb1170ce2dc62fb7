package unnamed

import android.content.Context
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import com.rennovel.safemode.service.CrashGuide

/**
 * The crash guide's button, titled by the guide; a click runs CrashGuideAction on the guide shown
 * then.
 */
@Composable
fun ResultBanner(context: Context, crashGuide: CrashGuide) {
    val guideState = rememberUpdatedState(crashGuide)
    Button(onClick = CrashGuideAction(context, guideState)) {
        Text(crashGuide.buttonTitle)
    }
}
