/*
 * Wires the checked-change listeners of a group's direct children as they are added and removed.
 * viewType selects the group kind, either a CheckGroup or a BeautyBoxGroup, and so the child type
 * and listener that apply. An added matching child gets an id if it lacks one, plus the group's
 * listener. A removed one has its listener cleared. Every event, matching or not, is then passed
 * to an optional delegate.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.rennovel.capture.view.CheckGroup;
import com.rennovel.capture.view.beauty.BaseBeautyBox;
import com.rennovel.capture.view.beauty.BeautyBoxGroup;

public final class GroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	public final LinearLayout group;

	/**
	 * An optional second listener. It receives each event after the group's own handling.
	 */
	public ViewGroup.OnHierarchyChangeListener delegate;

	public GroupHierarchyListener(CheckGroup group) {
		this(0, group);
	}

	public GroupHierarchyListener(BeautyBoxGroup group) {
		this(1, group);
	}

	/**
	 * viewType must agree with the runtime class of group, because each callback casts group by
	 * viewType alone.
	 */
	public GroupHierarchyListener(int viewType, LinearLayout group) {
		this.viewType = viewType;
		this.group = group;
	}

	// 0 for a CheckGroup, otherwise a BeautyBoxGroup.
	public int viewType;

	@Override
	public final void onChildViewAdded(View parent, View child) {
		switch (viewType) {
			case 0:
				final CheckGroup checkGroup = (CheckGroup)group;
				// Only direct children of this group are wired. Deeper descendants are just
				// forwarded.
				if (parent == checkGroup && child instanceof CheckBox) {
					// A child without an id gets a generated one before its listener is attached.
					if (child.getId() == View.NO_ID) {
						child.setId(View.generateViewId());
					}
					((CheckBox) child).setOnCheckedChangeListener(checkGroup.checkedChangeListener);
				}
				if (delegate != null) {
					delegate.onChildViewAdded(parent, child);
				}
				break;
			default:
				final BeautyBoxGroup boxGroup = (BeautyBoxGroup)group;
				if (parent == boxGroup && child instanceof BaseBeautyBox) {
					if (child.getId() == View.NO_ID) {
						child.setId(View.generateViewId());
					}
					((BaseBeautyBox) child).setOnCheckedChangeListener(boxGroup.checkableHelper);
				}
				if (delegate != null) {
					delegate.onChildViewAdded(parent, child);
				}
				break;
		}
	}

	@Override
	public final void onChildViewRemoved(View parent, View child) {
		switch (viewType) {
			case 0:
				final CheckGroup checkGroup = (CheckGroup)group;
				if (parent == checkGroup && child instanceof CheckBox) {
					((CheckBox) child).setOnCheckedChangeListener(null);
				}
				if (delegate != null) {
					delegate.onChildViewRemoved(parent, child);
				}
				break;
			default:
				final BeautyBoxGroup boxGroup = (BeautyBoxGroup)group;
				if (parent == boxGroup && child instanceof BaseBeautyBox) {
					((BaseBeautyBox) child).setOnCheckedChangeListener(null);
				}
				if (delegate != null) {
					delegate.onChildViewRemoved(parent, child);
				}
				break;
		}
	}
}
