/*
 * Builds a no-argument callback for caption tab and style controls: the chosen constructor fixes
 * type, id and target, and invoke casts target back according to type. Selecting a style returns
 * the result of the select call. Switching a tab reports a click only for ids 0 to 3, then stores
 * id in the tab state and returns Unit.
 */
package unnamed

import com.rennovel.base.bi.ButtonClick
import androidx.compose.runtime.MutableState

// type 0 selects a caption style, otherwise switches the caption tab and reports the click
class CaptionTabAction : () -> Any? {
  val type: Int
  val id: Int
  val target: Any

  constructor(tabId: Int, tab: MutableState<Int>) {
    type = 1
    id = tabId
    target = tab
  }

  constructor(controller: CaptionStyleController, tabId: Int) {
    type = 0
    target = controller
    id = tabId
  }

  override fun invoke(): Any? {
    when (type) {
      0 -> return (target as CaptionStyleController).styles.select(id)
      else -> {
        val click = when (id) {
          0 -> ButtonClick("/video_editor/captions/template")
          1 -> ButtonClick("/video_editor/captions/font")
          2 -> ButtonClick("/video_editor/captions/style")
          3 -> ButtonClick("/video_editor/captions/animation")
          else -> null
        }
        if (click != null) {
          ClickRouter.report(click)
        }
        (target as MutableState<Int>).value = id
        return Unit
      }
    }
  }
}
