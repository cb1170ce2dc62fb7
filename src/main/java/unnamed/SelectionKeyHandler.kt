/*
 * Runs one editor key command against a text editing session, choosing the work by the command's
 * ordinal. Most branches move or replace the selection through the session, while the clipboard
 * and text-insertion branches go through the input handler. The undo and redo branches rework the
 * handler's linked undo and redo stacks. Only those two branches produce a new editor value, which
 * is passed to onValueChange at the end. The changed flag is shared with the caller and is cleared
 * only when a tab arrives in read-only mode.
 */
package unnamed

import kotlin.jvm.internal.Ref

/** Applies a key command, selected by its ordinal, to the text editing session. */
class SelectionKeyHandler(
    private val action: KeyEventHandlerNode,
    private val callbacks: KeyInputHandler,
    private val changed: Ref.BooleanRef
) : Function1<TextEditingSession, Unit> {
    override fun invoke(session: TextEditingSession) {
        // Stays null unless undo or redo finds an entry to move.
        var newState: EditorValue? = null
        val handler = callbacks
        // Ordinals not listed fall to the empty else branch and leave the session untouched.
        when (action.ordinal) {
            // Ordinals 16 to 18 hand copy, paste and cut to the text input; copy passes false.
            16 -> {
                handler.textInput.copy(false)
            }

            17 -> {
                handler.textInput.paste()
            }

            18 -> {
                handler.textInput.cut()
            }

            0 -> {
                val op = TextSelectionOp.COLLAPSE_LEFT
                // The composing range is dropped before moving, and empty text leaves the
                // selection as it is.
                session.composingState.composingRange = null
                if (session.text.content.length > 0) {
                    if (TextRangeUtil.isCollapsed(session.selection)) {
                        op.invoke(session)
                    } else if (session.isRtl()) {
                        val end = TextRangeUtil.end(session.selection)
                        session.setSelection(end, end)
                    } else {
                        val start = TextRangeUtil.start(session.selection)
                        session.setSelection(start, start)
                    }
                }
            }

            // Mirror of ordinal 0: for the selection 3 to 7 the cursor lands at 7 in left-to-right
            // text and at 3 in right-to-left text.
            1 -> {
                val op = TextSelectionOp.COLLAPSE_RIGHT
                session.composingState.composingRange = null
                if (session.text.content.length > 0) {
                    if (TextRangeUtil.isCollapsed(session.selection)) {
                        op.invoke(session)
                    } else if (session.isRtl()) {
                        val start = TextRangeUtil.start(session.selection)
                        session.setSelection(start, start)
                    } else {
                        val end = TextRangeUtil.end(session.selection)
                        session.setSelection(end, end)
                    }
                }
            }

            3 -> {
                session.moveToPreviousWord()
            }

            2 -> {
                session.moveToNextWord()
            }

            5 -> {
                session.moveToPreviousParagraph()
            }

            4 -> {
                session.moveToNextParagraph()
            }

            // Ordinals 10 and 11 call adjustLine with -1 or 1 and put a collapsed cursor at the
            // result.
            10 -> {
                if (session.text.content.length > 0) {
                    val layoutResult = session.layout
                    if (layoutResult != null) {
                        // Moving needs both non-empty text and a layout; without a layout the key
                        // is ignored.
                        val line = session.adjustLine(layoutResult, -1)
                        session.setSelection(line, line)
                    }
                }
            }

            11 -> {
                if (session.text.content.length > 0) {
                    val layoutResult = session.layout
                    if (layoutResult != null) {
                        val line = session.adjustLine(layoutResult, 1)
                        session.setSelection(line, line)
                    }
                }
            }

            12 -> {
                if (session.text.content.length > 0) {
                    val state = session.state
                    if (state != null) {
                        // Like the line moves above, but the step of -1 or 1 is taken through the
                        // session state, and nothing happens while that state is null.
                        val position = session.adjustInput(state, -1)
                        session.setSelection(position, position)
                    }
                }
            }

            13 -> {
                if (session.text.content.length > 0) {
                    val state = session.state
                    if (state != null) {
                        val position = session.adjustInput(state, 1)
                        session.setSelection(position, position)
                    }
                }
            }

            6 -> {
                session.moveToLineStart()
            }

            7 -> {
                session.moveToLineEnd()
            }

            8 -> {
                session.moveToLineLeft()
            }

            9 -> {
                session.moveToLineRight()
            }

            // Puts a collapsed cursor at offset 0 after clearing the composing range.
            14 -> {
                session.composingState.composingRange = null
                if (session.text.content.length > 0) {
                    session.setSelection(0, 0)
                }
            }

            15 -> {
                session.moveToDocumentEnd()
            }

            // Ordinals 19 to 24 ask the session for edit events covering a word, line or paragraph
            // range, and commit them only when the session returns a list.
            19 -> {
                val list = session.applyOp(TextSelectionOp.NEXT_WORD)
                if (list != null) {
                    handler.commit(list)
                }
            }

            20 -> {
                val list = session.applyOp(TextSelectionOp.PREV_WORD)
                if (list != null) {
                    handler.commit(list)
                }
            }

            21 -> {
                val list = session.applyOp(TextSelectionOp.LINE_START)
                if (list != null) {
                    handler.commit(list)
                }
            }

            22 -> {
                val list = session.applyOp(TextSelectionOp.LINE_END)
                if (list != null) {
                    handler.commit(list)
                }
            }

            23 -> {
                val list = session.applyOp(TextSelectionOp.NEXT_PARAGRAPH)
                if (list != null) {
                    handler.commit(list)
                }
            }

            24 -> {
                val list = session.applyOp(TextSelectionOp.PREV_PARAGRAPH)
                if (list != null) {
                    handler.commit(list)
                }
            }

            // Editable text gets a newline committed as one event; in read-only mode the key
            // becomes a command sent to the owner with the last key event.
            43 -> {
                if (!handler.readOnly) {
                    handler.commit(listOf(TextCommitEvent("\n", 1)))
                } else {
                    handler.owner.onCommand.invoke(TextEditAction(handler.lastEvent))
                }
            }

            44 -> {
                if (!handler.readOnly) {
                    handler.commit(listOf(TextCommitEvent("\t", 1)))
                } else {
                    // Read-only mode inserts no tab and clears the shared flag instead.
                    changed.element = false
                }
            }

            // Selects the whole text from 0 to its length, for example 0 to 12 for twelve
            // characters.
            25 -> {
                session.composingState.composingRange = null
                val text = session.text
                if (text.content.length > 0) {
                    session.setSelection(0, text.content.length)
                }
            }

            // Ordinals 26 to 41 each end with afterMove; 28 to 33 repeat the cursor work of 10 to
            // 15, and 34 to 41 repeat that of 2 to 9.
            26 -> {
                session.collapse()
                session.afterMove()
            }

            27 -> {
                session.moveCharRight()
                session.afterMove()
            }

            34 -> {
                session.moveToPreviousWord()
                session.afterMove()
            }

            35 -> {
                session.moveToNextWord()
                session.afterMove()
            }

            37 -> {
                session.moveToPreviousParagraph()
                session.afterMove()
            }

            36 -> {
                session.moveToNextParagraph()
                session.afterMove()
            }

            38 -> {
                session.moveToLineStart()
                session.afterMove()
            }

            39 -> {
                session.moveToLineEnd()
                session.afterMove()
            }

            40 -> {
                session.moveToLineLeft()
                session.afterMove()
            }

            41 -> {
                session.moveToLineRight()
                session.afterMove()
            }

            28 -> {
                if (session.text.content.length > 0) {
                    val layoutResult = session.layout
                    if (layoutResult != null) {
                        val line = session.adjustLine(layoutResult, -1)
                        session.setSelection(line, line)
                    }
                }
                session.afterMove()
            }

            29 -> {
                if (session.text.content.length > 0) {
                    val layoutResult = session.layout
                    if (layoutResult != null) {
                        val line = session.adjustLine(layoutResult, 1)
                        session.setSelection(line, line)
                    }
                }
                session.afterMove()
            }

            30 -> {
                if (session.text.content.length > 0) {
                    val state = session.state
                    if (state != null) {
                        val position = session.adjustInput(state, -1)
                        session.setSelection(position, position)
                    }
                }
                session.afterMove()
            }

            31 -> {
                if (session.text.content.length > 0) {
                    val state = session.state
                    if (state != null) {
                        val position = session.adjustInput(state, 1)
                        session.setSelection(position, position)
                    }
                }
                session.afterMove()
            }

            32 -> {
                session.composingState.composingRange = null
                if (session.text.content.length > 0) {
                    session.setSelection(0, 0)
                }
                session.afterMove()
            }

            33 -> {
                session.moveToDocumentEnd()
                session.afterMove()
            }

            // Clears the composing range and collapses the selection onto its end, so a packed
            // value whose lower half is 9 puts the cursor at 9.
            42 -> {
                session.composingState.composingRange = null
                if (session.text.content.length > 0) {
                    // the lower 32 bits of the packed selection hold its end
                    val end = (session.selection and 0xffffffffL).toInt()
                    session.setSelection(end, end)
                }
            }

            45 -> {
                val history = handler.undoHistory
                if (history != null) {
                    // The current value, text and selection are recorded before the undo stack is
                    // read.
                    history.record(EditorValue.copyWith(session.value, session.text, session.selection, 4))
                }
                val undoHistory = handler.undoHistory
                if (undoHistory != null) {
                    val top = undoHistory.undoStack
                    if (top != null) {
                        // Undo needs an entry below the top; a stack with a single entry is left
                        // as it is.
                        val previous = top.next as LinkedEntry?
                        if (previous != null) {
                            undoHistory.undoStack = previous
                            // storedLength tracks the text kept on the undo stack: a total of 20
                            // with a popped top of 5 characters becomes 15.
                            undoHistory.storedLength -= (top.item as EditorValue).text.content.length
                            val undone = top.item as EditorValue
                            val redoTop = undoHistory.redoStack
                            // The popped value is pushed onto the redo stack, and the entry below
                            // it becomes the new state.
                            undoHistory.redoStack = LinkedEntry(2, redoTop, undone)
                            newState = previous.item as EditorValue
                        }
                    }
                }
            }

            46 -> {
                val history = handler.undoHistory
                if (history != null) {
                    val top = history.redoStack
                    if (top != null) {
                        // Redo pops the redo top, pushes it back onto the undo stack and adds its
                        // length, so 15 and a 5-character value give 20.
                        history.redoStack = top.next as LinkedEntry?
                        val redone = top.item as EditorValue
                        val undoTop = history.undoStack
                        history.undoStack = LinkedEntry(2, undoTop, redone)
                        val length = history.storedLength
                        history.storedLength = redone.text.content.length + length
                        newState = top.item as EditorValue
                    }
                }
            }

            else -> {}
        }

        // Only undo and redo reach this call, and only when they moved an entry.
        if (newState != null) {
            handler.onValueChange.invoke(newState)
        }
    }
}
