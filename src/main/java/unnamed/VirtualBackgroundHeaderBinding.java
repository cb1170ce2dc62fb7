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
        int n = this.layoutType;
        ConstraintLayout constraintLayout = this.rootLayout;
        return constraintLayout;
    }

    public VirtualBackgroundHeaderBinding(ConstraintLayout constraintLayout, View view, TextView textView, View view2, View view3, int n) {
        this.layoutType = n;
        this.rootLayout = constraintLayout;
        this.buttonIcon = view;
        this.buttonName = textView;
        this.cardView = view2;
        this.buttonLayout = view3;
    }

    public VirtualBackgroundHeaderBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, ConstraintLayout constraintLayout2, ScrollView scrollView, TextView textView) {
        this.layoutType = 0;
        this.rootLayout = constraintLayout;
        this.cardView = frameLayout;
        this.buttonIcon = constraintLayout2;
        this.buttonLayout = scrollView;
        this.buttonName = textView;
    }

    public static VirtualBackgroundHeaderBinding inflate(LayoutInflater layoutInflater, RecyclerView parent) {
        View view = layoutInflater.inflate(R.layout.item_virtual_background_header, parent, false);
        int n = R.id.button_icon;
        ImageView icon = (ImageView) ViewFinder.findChildViewById(R.id.button_icon, view);
        if (icon != null) {
            n = R.id.button_name;
            TextView name = (TextView) ViewFinder.findChildViewById(R.id.button_name, view);
            if (name != null) {
                n = R.id.card_view_virtual_bg;
                MaterialCardView card = (MaterialCardView) ViewFinder.findChildViewById(R.id.card_view_virtual_bg, view);
                if (card != null) {
                    n = R.id.layout_virtual_background_button;
                    LinearLayout layout = (LinearLayout) ViewFinder.findChildViewById(R.id.layout_virtual_background_button, view);
                    if (layout != null) {
                        return new VirtualBackgroundHeaderBinding((ConstraintLayout) view, icon, name, card, layout, 1);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
