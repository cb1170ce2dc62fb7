/*
 * RecyclerView view holder with public slots for an icon, a title, an image and a GradientDrawable
 * background; the constructor leaves all four null for callers to fill.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ColorItemViewHolder extends RecyclerView.ViewHolder {
  public ImageView iconView;
  public TextView titleView;
  public ImageView imageView;
  public GradientDrawable background;

  public ColorItemViewHolder(View itemView) {
    super(itemView);
  }
}
