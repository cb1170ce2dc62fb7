package com.rennovel.blink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README "Start"): Robolectric creates the Application that the manifest names,
 * the launcher activity that the manifest names is started with the intent given by system
 * properties, and each activity it opens is started in turn; what shows is printed.
 *   -Dstart.data=URI        a VIEW deep link
 *   -Dstart.extras=k=v,k=v  extras, such as a push's google.message_id and app_link
 *   -Dstart.steps=N         how many opened activities to follow (default 5)
 * Not a test (no Test in its name): run it with -Dtest=StartCommand.
 */
@Category(StartRunner::class)
@RunWith(StartRunner::class)
class StartCommand {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("[start] application: ${app.javaClass.name}")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        val intent = Intent(launcher).setClassName(app, info.name)
        System.getProperty("start.data")?.let { intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(it)) }
        System.getProperty("start.extras")?.split(',')?.forEach {
            val (key, value) = it.split('=', limit = 2)
            intent.putExtra(key, value)
        }
        var next: Intent? = intent
        var steps = System.getProperty("start.steps")?.toInt() ?: 5
        while (next != null && steps-- >= 0) {
            val name = next.component?.className ?: break
            println("[start] launch: $name ${describe(next)}")
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup().get()
            println("[start] shows: ${activity.javaClass.name}${if (activity.isFinishing) " (finished)" else ""}")
            activity.window.decorView.let { dump(it, "  ") }
            next = shadowOf(app).nextStartedActivity
            if (next != null) println("[start] opens: ${next.component?.className} ${describe(next)}")
        }
    }

    private fun describe(intent: Intent): String = buildString {
        intent.action?.let { append("action=$it ") }
        intent.data?.let { append("data=$it ") }
        intent.extras?.let { extras -> extras.keySet().sorted().forEach { append("$it=${extras.get(it)} ") } }
    }

    private fun dump(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("[start] $indent${view.javaClass.simpleName}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
