/*
 * Applies the saved locale to every subclass's context and registers each started period with
 * IntelligenceAnalytics under getViewName.
 */
package com.rennovel.base.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import unnamed.LocaleHelper
import unnamed.IntelligenceAnalytics

open class BaseActivity : AppCompatActivity() {

    private val viewName: String = "BaseView"

    open fun getViewName(): String {
        return viewName
    }

    /**
     * Final, so subclasses cannot skip the locale wrapping; super receives only the wrapped
     * context.
     */
    final override fun attachBaseContext(newBase: Context) {
        val context = LocaleHelper.applySavedLocale(newBase)
        super.attachBaseContext(context)
    }

    override fun onStart() {
        super.onStart()
        IntelligenceAnalytics.register(getViewName())
    }

    override fun onStop() {
        IntelligenceAnalytics.unregister(getViewName())
        super.onStop()
    }
}
