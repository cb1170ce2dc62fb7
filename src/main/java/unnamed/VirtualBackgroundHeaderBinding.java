/*
 * View binding that holds the root ConstraintLayout and the child views of a header item. The
 * static inflate method inflates the header layout without attaching it to the RecyclerView and
 * looks up the icon, name, card and button layout in turn. It throws a NullPointerException naming
 * the first id it cannot find. The six-argument constructor records a layout type, while the
 * five-argument one fixes the type at 0 and takes other view classes for the same fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.rennovel.blink.android.R;

public final class VirtualBackgroundHeaderBinding implements ViewBinding {
    public final int layoutType;
    public final ConstraintLayout rootLayout;
    public final View cardView;
    public final View buttonIcon;
    public final View buttonLayout;
    public final TextView buttonName;

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public VirtualBackgroundHeaderBinding(ConstraintLayout rootLayout, View buttonIcon, TextView buttonName, View cardView, View buttonLayout, int layoutType) {
        this.layoutType = layoutType;
        this.rootLayout = rootLayout;
        this.buttonIcon = buttonIcon;
        this.buttonName = buttonName;
        this.cardView = cardView;
        this.buttonLayout = buttonLayout;
    }

    /**
     * Here the buttonLayout parameter receives a ScrollView and buttonIcon a ConstraintLayout, so
     * the field names do not fix the view classes.
     */
    public VirtualBackgroundHeaderBinding(ConstraintLayout rootLayout, FrameLayout cardView, ConstraintLayout buttonIcon, ScrollView buttonLayout, TextView buttonName) {
        this.layoutType = 0;
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.buttonIcon = buttonIcon;
        this.buttonLayout = buttonLayout;
        this.buttonName = buttonName;
    }

    public static VirtualBackgroundHeaderBinding inflate(LayoutInflater layoutInflater, RecyclerView parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = layoutInflater.inflate(R.layout.item_virtual_background_header, parent, false);
        // missingId is advanced before each lookup, so if a lookup fails it names the view that
        // was not found.
        int missingId = R.id.button_icon;
        ImageView icon = (ImageView) ViewFinder.findChildViewById(R.id.button_icon, view);
        if (icon != null) {
            missingId = R.id.button_name;
            TextView name = (TextView) ViewFinder.findChildViewById(R.id.button_name, view);
            if (name != null) {
                missingId = R.id.card_view_virtual_bg;
                MaterialCardView card = (MaterialCardView) ViewFinder.findChildViewById(R.id.card_view_virtual_bg, view);
                if (card != null) {
                    missingId = R.id.layout_virtual_background_button;
                    LinearLayout layout = (LinearLayout) ViewFinder.findChildViewById(R.id.layout_virtual_background_button, view);
                    if (layout != null) {
                        // inflate always records layout type 1.
                        return new VirtualBackgroundHeaderBinding((ConstraintLayout) view, icon, name, card, layout, 1);
                    }
                }
            }
        }
        // Turns the missing id into its resource name for the error message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
