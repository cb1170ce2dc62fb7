/*
 * Intercepts ARouter navigation for teleprompter routes: the standalone route first shuts down any
 * hovering teleprompter and then continues with extra flags, while the non-AI service route starts
 * the overlay itself and stops navigation. Every other path continues untouched.
 */
package com.rennovel.teleprompter

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.rennovel.foundation.network.response.ProjectModelResponse
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.TeleprompterOverlayHelper
import unnamed.TeleprompterRouteGroup

@Interceptor(name = "Teleprompter", priority = 1)
class TeleprompterInterceptor : IInterceptor {
    override fun init(context: Context?) {
        // Registers the teleprompter route group when ARouter initializes the interceptor, before
        // any process call.
        ARouter.getInstance().addRouteGroup(TeleprompterRouteGroup())
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        when {
            postcard.path.startsWith("/teleprompter/standalone") -> {
                // A longer path under the same prefix, such as "/teleprompter/standalone/x", fails
                // here with IllegalStateException instead of being routed.
                check(postcard.path == "/teleprompter/standalone")
                val context = postcard.context
                // Close any hovering teleprompter before opening the standalone one
                val intent = Intent()
                intent.action = "action.hover.teleprompter.close"
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                // The close broadcast and stopService both run before navigation continues, so the
                // hovering service is told to stop before the standalone screen opens.
                context.stopService(Intent(context, NonAITeleprompterService::class.java))
                // These extras tell the destination it was launched this way and as a Host
                // project.
                postcard.withBoolean("LAUNCH_FROM_STATIC_METHOD", true)
                postcard.withString("project_type", ProjectModelResponse.Type.Host.value)
                callback.onContinue(postcard)
            }
            postcard.path.startsWith("/teleprompter/service/nonAI") -> {
                val context = postcard.context
                // getString yields null when project_id is missing from the extras, and that null
                // is passed on as is.
                val projectId = postcard.extras.getString("project_id")
                TeleprompterOverlayHelper.startNonAiTeleprompter(context, projectId, null)
                // The overlay is started directly here, so navigation to the route is interrupted.
                callback.onInterrupt(null)
            }
            else -> callback.onContinue(postcard)
        }
    }
}
