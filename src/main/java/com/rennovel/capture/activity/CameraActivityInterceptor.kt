/*
 * Marks every navigation whose path starts with the camera route as a flagged launch with the Host
 * project type. Navigation then continues in every case.
 */
package com.rennovel.capture.activity

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.rennovel.foundation.network.response.ProjectModelResponse

@Interceptor(name = "camera activity", priority = 0)
class CameraActivityInterceptor : IInterceptor {

    override fun init(context: Context?) {}

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if (postcard.path.startsWith("/capture/camera")) {
            postcard.withBoolean("LAUNCH_FROM_STATIC_METHOD", true)
            postcard.withString(
                "project_type",
                ProjectModelResponse.Type.Host.value
            )
        }
        // Reached on every path, so this interceptor never blocks a route.
        callback.onContinue(postcard)
    }
}
