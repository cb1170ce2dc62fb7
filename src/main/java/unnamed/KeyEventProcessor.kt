/*
 * Turns a wrapped Android key event into either a one-code-point text commit or a run of a
 * selection handler over a fresh TextEditingSession, and returns whether the event was consumed.
 * Character keys go through receiver.deadKey, whose pending value lasts between calls, so a
 * combining accent on one press changes the character of the next. Function keys are looked up in
 * receiver.keyNodes. The resulting text and selection are passed to onValueChange only when they
 * differ from the current value.
 */
package unnamed

import android.view.KeyCharacterMap
import android.view.KeyEvent
import kotlin.jvm.internal.Ref

/**
 * 处理按键事件：字符输入作为文本提交，按下的功能键交给编辑会话处理。
 */
class KeyEventProcessor(
    /** 按键事件的接收方 */
    private val receiver: KeyInputHandler
) : (KeyEventWrapper) -> Boolean {

    @Suppress("NestedLambdaShadowedImplicitParameter")
    override fun invoke(wrapper: KeyEventWrapper): Boolean {
        val androidKeyEvent = wrapper.event
        var handled = false

        // 1. 处理特殊字符输入 (如死键、组合键等)
        val insertEvent = if (androidKeyEvent.action == KeyEvent.ACTION_DOWN &&
            !Character.isISOControl(androidKeyEvent.unicodeChar) ) {
            // 获取对应字符 (最复杂的部分 - 兼容各种键盘布局，死键)
            run {
                // A code with the COMBINING_ACCENT bit only stores the accent in pending and
                // yields null, so nothing is committed for that press. The next printable key
                // clears pending and combines with it, keeping its own code when getDeadChar
                // returns 0 because no combined character exists.
                val ch = with(receiver.deadKey) {
                    val code = androidKeyEvent.unicodeChar
                    if ((code and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                        pending = code and KeyCharacterMap.COMBINING_ACCENT_MASK
                        null
                    } else {
                        pending?.let { dead ->
                            pending = null
                            KeyCharacterMap.getDeadChar(dead, code).takeUnless { it == 0 } ?: code
                        } ?: code
                    }
                }
                ch?.let {
                    // appendCodePoint builds the string from the code point, giving two chars for
                    // code points above U+FFFF.
                    TextCommitEvent(
                        StringBuilder().appendCodePoint(it).toString(),
                        1
                    )
                }
            }
        } else null

        val composing = receiver.composing
        val editable = receiver.editable

        if (insertEvent != null) {
            if (editable) {
                // 如果可编辑，作为文本提交
                receiver.commit(listOf(insertEvent))
                // No composing region is left once the character has been committed.
                composing.range = null
            }
            // 如果不可编辑，忽略字符输入
            handled = editable   // 是否消费取决于是否成功提交
        } else if (KeyTypeMatcher.isType(androidx.compose.ui.input.key.a.b(androidKeyEvent), 2)) {
            // 处理按下的功能键
            val node = receiver.keyNodes.find(androidKeyEvent)
            // An event with no matching key node is reported as not handled.
            if (node == null) return false

            // 处理编辑类按键: 如果当前不可编辑，忽略
            if (node.editsText && !editable) return false

            // 应用选择/编辑逻辑
            val shouldForwardKey = Ref.BooleanRef()
            // Whatever value the handler leaves in this ref becomes the method's return value.
            shouldForwardKey.element = true
            val handler = SelectionKeyHandler(node, receiver, shouldForwardKey)

            // 构建编辑会话并执行处理
            val initialState = receiver.session.state()
            val currentValue = receiver.value
            val clipboard = receiver.clipboard
            val session = TextEditingSession(
                originalText = currentValue,
                clipboard = clipboard,
                recognizer = initialState,
                composing = composing
            )
            // The handler works on the session, and its text and selection are read back
            // afterwards.
            handler(session)

            // 提交变更
            val changed = session.selection != currentValue.selection ||
                    session.originalText != currentValue.text
            val newValue = currentValue.copy(
                text = session.originalText,
                selection = session.selection
            )
            if (changed) {
                receiver.onValueChange(newValue)
            }
            // This is set for every function key that gets this far, even when nothing changed.
            receiver.history?.pending = true
            handled = shouldForwardKey.element
        }
        return handled
    }
}
