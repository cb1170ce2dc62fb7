/*
 * Hosts the video export preview screen. On creation it runs a startup check and stops the process
 * if the check fails; otherwise it lets the window draw edge to edge and sets its content from an
 * ExportPreviewContent holder. Results for request code 2 are passed on to resultCallback.
 */
package com.rennovel.clip.video

import android.content.Intent
import android.os.Bundle
import com.rennovel.base.activity.BaseActivity
import np._u30e
import unnamed.ComposableLambdaHolder
import unnamed.ContentSetter
import unnamed.ExportPreviewContent
import unnamed.ExportPreviewViewModel
import unnamed.ViewModelDelegates
import unnamed.WindowUtils

class ExportPreviewActivity : BaseActivity() {
    override val route = "/native/videopreview"
    val viewModel by ViewModelDelegates.lazyViewModel(ExportPreviewViewModel::class.java)
    /**
     * Runs when a result for request code 2 arrives; with the empty default, such a result is
     * ignored until the callback is assigned.
     */
    var resultCallback: () -> Unit = {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            resultCallback.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check comes before super.onCreate, so a failing start never builds the window or its
        // content.
        if (!_u30e.`_̍`(this)) {
            System.exit(0)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        WindowUtils.setDecorFitsSystemWindows(window, false)
        val content = ExportPreviewContent(this, 1)
        ContentSetter.setContent(this, ComposableLambdaHolder(1174005638, content, true))
    }
}
