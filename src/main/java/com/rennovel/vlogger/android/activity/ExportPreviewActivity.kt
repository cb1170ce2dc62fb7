/*
 * Compose screen drawn edge to edge that reports route as its view name. When a result with
 * request code 2 returns, it runs resultCallback, which does nothing until it is replaced.
 */
package com.rennovel.vlogger.android.activity

import android.content.Intent
import android.os.Bundle
import com.rennovel.base.activity.BaseActivity
import androidx.activity.compose.setContent
import unnamed.ExportPreviewLambda
import androidx.core.view.WindowCompat

class ExportPreviewActivity : BaseActivity() {

    @JvmField
    val route = "/native/videopreview"

    public override fun getViewName() = route

    @JvmField
    var resultCallback: () -> Unit = {}

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is ignored after the superclass handles it.
        when (requestCode) {
            2 -> {
                resultCallback()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent { ExportPreviewLambda(this, 1).invoke() }
    }
}
