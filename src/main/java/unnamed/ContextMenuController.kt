/*
 * Builds an action mode menu from four optional callbacks. Creation adds an item for each callback
 * that is set. Preparation re-syncs the items with the callbacks, which may have changed since. A
 * click runs the matching callback and finishes the mode. The SelectAll item is tied to the window
 * field.
 */
package unnamed

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

public class ContextMenuController(onDestroy: DismissAction) {

    @JvmField
    val onDestroy: Function0<Unit> = onDestroy

    @JvmField
    var selection: Rect2 = Rect2.ZERO

    @JvmField
    var onCopy: Function0<Unit>? = null

    @JvmField
    var onPaste: Function0<Unit>? = null

    @JvmField
    var onCut: Function0<Unit>? = null

    @JvmField
    var window: Function0<Unit>? = null

    /**
     * Unknown ids return false and leave the mode open. A known id whose callback is null still
     * finishes the mode and returns true.
     */
    fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // A null item throws here, before any callback runs.
        val itemId = item!!.itemId
        if (itemId == MenuItemOption.Copy.id) {
            onCopy?.invoke()
        } else if (itemId == MenuItemOption.Paste.id) {
            onPaste?.invoke()
        } else if (itemId == MenuItemOption.Cut.id) {
            onCut?.invoke()
        } else {
            if (itemId != MenuItemOption.SelectAll.id) {
                return false
            }
            window?.invoke()
        }
        mode?.finish()
        return true
    }

    fun onCreateActionMode(mode: ActionMode?, menu: Menu?) {
        // Both arguments are required here, whereas onPrepareActionMode simply returns false when
        // either is null.
        if (menu == null) {
            throw IllegalArgumentException("onCreateActionMode requires a non-null menu")
        }
        if (mode == null) {
            throw IllegalArgumentException("onCreateActionMode requires a non-null mode")
        }
        if (onCopy != null) {
            addMenuItem(menu, MenuItemOption.Copy)
        }
        if (onPaste != null) {
            addMenuItem(menu, MenuItemOption.Paste)
        }
        if (onCut != null) {
            addMenuItem(menu, MenuItemOption.Cut)
        }
        if (window != null) {
            addMenuItem(menu, MenuItemOption.SelectAll)
        }
    }

    fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (mode != null && menu != null) {
            addOrRemoveItem(menu, MenuItemOption.Copy, onCopy)
            addOrRemoveItem(menu, MenuItemOption.Paste, onPaste)
            addOrRemoveItem(menu, MenuItemOption.Cut, onCut)
            addOrRemoveItem(menu, MenuItemOption.SelectAll, window)
            return true
        }
        return false
    }

    companion object {

        @JvmStatic
        fun addMenuItem(menu: Menu, menuItem: MenuItemOption) {
            // Every item goes into group 0 at its option's order and shows as an action when there
            // is room.
            menu.add(0, menuItem.id, menuItem.order, menuItem.titleResource)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        @JvmStatic
        fun addOrRemoveItem(menu: Menu, menuItem: MenuItemOption, menuItemAction: Function0<*>?) {
            // Adds the item only if its callback is set and the item is missing, and removes it
            // only if the callback is null and the item is present. Repeated calls therefore never
            // duplicate an item.
            if (menuItemAction != null && menu.findItem(menuItem.id) == null) {
                addMenuItem(menu, menuItem)
            } else if (menuItemAction == null && menu.findItem(menuItem.id) != null) {
                menu.removeItem(menuItem.id)
            }
        }
    }
}
