/*
 * Copies the "project_create_source" and "script_language" extras from a VideoPlayerActivity's
 * intent into its matching fields.
 */
package com.rennovel.vlogger.android.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `VideoPlayerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // Looked up on each inject call but not used by the two string fields.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService?

        val activity = target as? VideoPlayerActivity
            ?: throw IllegalStateException("The target that needs to be injected must be VideoPlayerActivity, please check your code!")

        // A missing key, missing extras or a null string keeps the field's current value, so the
        // empty default survives.
        activity.projectCreateSource = activity.intent?.extras?.run {
            if (containsKey("project_create_source")) getString("project_create_source") else activity.projectCreateSource
        } ?: activity.projectCreateSource
        activity.scriptLanguage = activity.intent?.extras?.run {
            if (containsKey("script_language")) getString("script_language") else activity.scriptLanguage
        } ?: activity.scriptLanguage
    }
}
