/*
 * Click handler for an AppDialog. Kind 0 opens the virtual background tutorial in a Flutter web
 * view through ARouter, posts a tutorial click analytics event and then dismisses the dialog;
 * other kinds only dismiss it.
 */
package unnamed

import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.base.bi.TutorialClick
import com.rennovel.base.bi.TutorialClickType

class TutorialClickLambda(private val fragment: AppDialog, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val tutorialType: TutorialType = TutorialType.VIRTUAL_BACKGROUND
                ARouter.getInstance()
                val path: String = "/flutter/webview"
                val postcard: Postcard = ARouter.getInstance().build(path)
                val pairs: Array<Pair<String, Any?>> = arrayOf(
                        "url" to tutorialType.url.value,
                        "title" to tutorialType.title
                        )
                // The url and title go to the route as a HashMap, which is Serializable, under the
                // NEXT_FLUTTER_ROUTE_OPTION_KEY extra.
                postcard.withSerializable("NEXT_FLUTTER_ROUTE_OPTION_KEY", hashMapOf(*pairs)).navigation()
                IntelligenceAnalytics.postEvent(TutorialClick(tutorialType, TutorialClickType.RegularTutorialClick), TutorialClick::class.java)
                // Dismissal comes after navigation and the analytics event have been issued.
                fragment.dismiss()
            }
            else -> fragment.dismiss()
        }
    }
}
