package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ColorItemViewHolder extends BaseViewHolder {
  public ImageView iconView;
  public TextView titleView;
  public ImageView imageView;
  public GradientDrawable background;

  public ColorItemViewHolder(View itemView) {
    super(itemView);
  }
}
