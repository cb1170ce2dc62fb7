/*
 * Touch listener with two modes chosen by variant. Mode 0 consumes every touch without acting. Any
 * other mode treats a touch outside the message as dismissing the in-app message held by target.
 * On dismissal it reports an unknown dismiss type to the display's callbacks, removes the message
 * view, and clears both the message and the callbacks.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class DismissTouchListener
  implements View.OnTouchListener {
  public final int switchingField;
  public final Object trackOverrides;
  
  public DismissTouchListener(Object target, int variant)
  {
    switchingField = variant;
    trackOverrides = target;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Mode 0 returns true and so claims every event; the other modes claim only outside touches
    // and return false for the rest.
    int variant = switchingField;
    boolean handled = true;
    switch (variant)
    {
    case 0:
      break;
    default:
      // Action 4 is ACTION_OUTSIDE: a touch outside the message dismisses it.
      if (event.getAction() == 4) {
        MessageDisplayHandle handle = (MessageDisplayHandle)trackOverrides;
        DisplayCallbacks callbacks = handle.display.callbacks;
        if (callbacks != null)
        {
          DismissType dismissType = DismissType.UNKNOWN_DISMISS_TYPE;
          ((DisplayCallbacksImpl)callbacks).messageDismissed(dismissType);
        }
        InAppMessageDisplay display = handle.display;
        display.getClass();
        CommonUtils.logDebug("Dismissing fiam");
        display.removeDisplayedMessage(handle.target);
        display.inAppMessage = null;
        display.callbacks = null;
        break;
      }
      handled = false;
      break;
    }
    return handled;
  }
}
