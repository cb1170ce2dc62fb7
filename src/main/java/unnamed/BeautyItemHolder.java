/*
 * Immutable pairing of a beauty control view with its position index, declared as a
 * BeautyAdjustListener.
 */
package unnamed;

import com.rennovel.capture.view.beauty.BeautyControlView;

public final class BeautyItemHolder implements BeautyAdjustListener {
    public final int index;
    public final BeautyControlView view;

    public BeautyItemHolder(BeautyControlView view, int index) {
        this.index = index;
        this.view = view;
    }
}
