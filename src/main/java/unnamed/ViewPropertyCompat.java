/*
 * Every read and write casts this to ViewPropertyKey and dispatches on its kind: 0 is
 * screen-reader focus, 1 the pane title, 2 the state description and any other value the heading
 * flag, with Boolean values for 0 and the default, and CharSequence values for 1 and 2. At or
 * above minApiLevel the call goes to the platform accessors. Below it the value lives in the view
 * tag under tagKey, and a write that changes it also installs an accessibility delegate and
 * announces the change using dataFlag. tagType filters tag reads, so a foreign object stored under
 * the same key reads as null.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

/**
 * Reads and writes an accessibility property of a view, keeping it in a view tag below the
 * API level that supports it natively.
 */
public abstract class ViewPropertyCompat {
    public final int tagKey;
    public final Class tagType;
    public final int dataFlag;
    public final int minApiLevel;

    /**
     * Parameters in order: tag key, expected tag class, flag passed to the accessibility change
     * notification, and the first API level with native support.
     */
    public ViewPropertyCompat(int i, Class cls, int i2, int i3) {
        this.tagKey = i;
        this.tagType = cls;
        this.dataFlag = i2;
        this.minApiLevel = i3;
    }

    public final Object getValue(View view) {
        if (Build.VERSION.SDK_INT >= minApiLevel) {
            // The nested switches reduce to one case per kind: outer case 2 falls to the inner
            // default, so kind 2 reads the state description, and kind 3 reaches
            // isAccessibilityHeading through both defaults.
            switch (((ViewPropertyKey) this).kind) {
                case 0:
                    switch (((ViewPropertyKey) this).kind) {
                        case 0:
                            return ViewCompatImpl.isScreenReaderFocusable(view);
                        default:
                            return ViewCompatImpl.isAccessibilityHeading(view);
                    }
                case 1:
                    switch (((ViewPropertyKey) this).kind) {
                        case 1:
                            return ViewCompatImpl.getAccessibilityPaneTitle(view);
                        default:
                            return ViewCompatLegacyImpl.getStateDescription(view);
                    }
                case 2:
                    switch (((ViewPropertyKey) this).kind) {
                        case 1:
                            return ViewCompatImpl.getAccessibilityPaneTitle(view);
                        default:
                            return ViewCompatLegacyImpl.getStateDescription(view);
                    }
                default:
                    switch (((ViewPropertyKey) this).kind) {
                        case 0:
                            return ViewCompatImpl.isScreenReaderFocusable(view);
                        default:
                            return ViewCompatImpl.isAccessibilityHeading(view);
                    }
            }
        } else {
            // No tag, or a tag of the wrong class, yields null; a String stored under a Boolean
            // property's key, for example, reads as null.
            Object tag = view.getTag(this.tagKey);
            if (this.tagType.isInstance(tag)) {
                return tag;
            }
            return null;
        }
    }

    /**
     * Writes natively on newer platforms; on older ones stores the value in the tag only when it
     * differs from what getValue returns, so an unchanged write neither touches the delegate nor
     * fires a notification.
     */
    public final void setValue(View view, Object obj) {
        if (Build.VERSION.SDK_INT >= this.minApiLevel) {
            switch (((ViewPropertyKey) this).kind) {
                case 0:
                    // A value of the wrong type throws ClassCastException here, before anything is
                    // written.
                    Boolean bool = (Boolean) obj;
                    switch (((ViewPropertyKey) this).kind) {
                        case 0:
                            ViewCompatImpl.setScreenReaderFocusable(view, bool);
                            return;
                        default:
                            ViewCompatImpl.setAccessibilityHeading(view, bool);
                            return;
                    }
                case 1:
                    CharSequence charSequence = (CharSequence) obj;
                    switch (((ViewPropertyKey) this).kind) {
                        case 1:
                            ViewCompatImpl.setAccessibilityPaneTitle(view, charSequence);
                            return;
                        default:
                            ViewCompatLegacyImpl.setStateDescription(view, charSequence);
                            return;
                    }
                case 2:
                    CharSequence charSequence2 = (CharSequence) obj;
                    switch (((ViewPropertyKey) this).kind) {
                        case 1:
                            ViewCompatImpl.setAccessibilityPaneTitle(view, charSequence2);
                            return;
                        default:
                            ViewCompatLegacyImpl.setStateDescription(view, charSequence2);
                            return;
                    }
                default:
                    Boolean bool2 = (Boolean) obj;
                    switch (((ViewPropertyKey) this).kind) {
                        case 0:
                            ViewCompatImpl.setScreenReaderFocusable(view, bool2);
                            return;
                        default:
                            ViewCompatImpl.setAccessibilityHeading(view, bool2);
                            return;
                    }
            }
        } else {
            // Whether the new value differs from the stored one
            boolean z = true;
            // getValue takes its tag branch here too, since both methods test the same API level.
            Object value = getValue(view);
            switch (((ViewPropertyKey) this).kind) {
                case 0:
                    Boolean bool3 = (Boolean) value;
                    Boolean bool4 = (Boolean) obj;
                    switch (((ViewPropertyKey) this).kind) {
                        case 0:
                            // Null counts as false on both sides, so storing Boolean.FALSE over an
                            // absent tag is not a change.
                            if ((bool3 != null && bool3.booleanValue()) == (bool4 != null && bool4.booleanValue())) {
                                z = false;
                                break;
                            }
                            break;
                        default:
                            if ((bool3 != null && bool3.booleanValue()) == (bool4 != null && bool4.booleanValue())) {
                                z = false;
                                break;
                            }
                            break;
                    }
                    break;
                case 1:
                    CharSequence charSequence3 = (CharSequence) value;
                    CharSequence charSequence4 = (CharSequence) obj;
                    switch (((ViewPropertyKey) this).kind) {
                        case 1:
                            // TextUtils.equals accepts nulls and compares contents, so null
                            // against null is unchanged while null against any non-null text is a
                            // change.
                            z = !TextUtils.equals(charSequence3, charSequence4);
                            break;
                        default:
                            z = !TextUtils.equals(charSequence3, charSequence4);
                            break;
                    }
                    break;
                case 2:
                    CharSequence charSequence5 = (CharSequence) value;
                    CharSequence charSequence6 = (CharSequence) obj;
                    switch (((ViewPropertyKey) this).kind) {
                        case 1:
                            z = !TextUtils.equals(charSequence5, charSequence6);
                            break;
                        default:
                            z = !TextUtils.equals(charSequence5, charSequence6);
                            break;
                    }
                    break;
                default:
                    Boolean bool5 = (Boolean) value;
                    Boolean bool6 = (Boolean) obj;
                    switch (((ViewPropertyKey) this).kind) {
                        case 0:
                            if ((bool5 != null && bool5.booleanValue()) == (bool6 != null && bool6.booleanValue())) {
                                z = false;
                                break;
                            }
                            break;
                        default:
                            if ((bool5 != null && bool5.booleanValue()) == (bool6 != null && bool6.booleanValue())) {
                                z = false;
                                break;
                            }
                            break;
                    }
                    break;
            }
            if (z) {
                // Keeps the existing compat wrapper when the platform delegate is a
                // DelegateBridge, wraps any other delegate, and creates a fresh wrapper when there
                // is none.
                View.AccessibilityDelegate delegate = ViewAccessibilityHelper.getAccessibilityDelegate(view);
                AccessibilityDelegateWrapper wrapper;
                if (delegate == null) {
                    wrapper = null;
                } else if (delegate instanceof DelegateBridge) {
                    wrapper = ((DelegateBridge) delegate).wrapper;
                } else {
                    wrapper = new AccessibilityDelegateWrapper(delegate);
                }
                // The delegate is installed before the tag is stored and before the change
                // notification, so it is already in place when that notification goes out.
                ViewAccessibilityHelper.setAccessibilityDelegate(view, wrapper == null ? new AccessibilityDelegateWrapper() : wrapper);
                view.setTag(this.tagKey, obj);
                ViewAccessibilityHelper.notifyViewAccessibilityStateChanged(this.dataFlag, view);
            }
        }
    }
}
