/*
 * Packs six two-argument callbacks into one class chosen by an integer type code, with one
 * companion instance per code. Codes 0, 1, 4 and 5 take a parent ViewGroup and an AdapterHelper
 * and build a view holder, recoloring text when the helper's grid options yield theme resources.
 * Codes 2 and 3 only cast their arguments and return Unit. Arguments of the wrong type throw
 * ClassCastException.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.giphy.sdk.ui.views.GifView
import com.rennovel.blink.android.R

class ViewHolderFactory private constructor(
    val type: Int
) : (Any?, Any?) -> Any {
    override fun invoke(
        first: Any?,
        second: Any?
    ): Any {
        // Any code other than 0 to 4 falls to the user-profile branch; the private constructor
        // limits codes to those in the companion.
        when (type) {
            0 -> {
                val parent = first as ViewGroup
                val helper = second as AdapterHelper
                // Inflating against the parent without attaching gives the view the parent's
                // layout params but leaves it unattached.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.gph_no_content_item, parent, false)
                val themeResources = helper.gridOptions?.theme?.getThemeResources(parent.context)
                // Without theme resources the layout's own text color stays.
                if (themeResources != null) {
                    view.findViewById<TextView>(R.id.errorMessage)
                        .setTextColor(themeResources.messageTextColor())
                }
                return NoContentViewHolder(view)
            }
            1 -> {
                val parent = first as ViewGroup
                val helper = second as AdapterHelper
                val context = parent.context
                val view = GifView(context)
                // The selector is set as the foreground so it draws over the GIF content.
                view.foreground = ContextCompat.getDrawable(context, R.drawable.grid_view_selector)
                return GifViewHolder(view, helper)
            }
            2, 3 -> {
                // Item callbacks that ignore their arguments
                first as GridItemData
                (second as Number).toInt()
                return Unit
            }
            4 -> {
                val parent = first as ViewGroup
                val helper = second as AdapterHelper
                val binding = PreviewItemBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.gph_smart_video_preview_item, parent, false))
                // The root is cast to ConstraintLayout, so the preview layout's root must be one.
                val layout = binding.root as ConstraintLayout
                return SmartVideoPreviewViewHolder(layout, helper)
            }
            else -> {
                val parent = first as ViewGroup
                val helper = second as AdapterHelper
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.gph_user_profile_item, parent, false)
                val themeResources = helper.gridOptions?.theme?.getThemeResources(parent.context)
                if (themeResources != null) {
                    // The binding is only made to reach the two name labels, which both take the
                    // same name color.
                    val binding = ProfileItemBinding.bind(view)
                    with (binding) {
                        userNameText.setTextColor(themeResources.nameTextColor())
                        channelNameText.setTextColor(themeResources.nameTextColor())
                    }
                }
                return UserProfileViewHolder(view)
            }
        }
    }

    companion object {
        @JvmField
        val noContentFactory = ViewHolderFactory(0)

        @JvmField
        val gifFactory = ViewHolderFactory(1)

        @JvmField
        val emptyItemCallback = ViewHolderFactory(2)

        @JvmField
        val emptyItemActionCallback = ViewHolderFactory(3)

        @JvmField
        val smartVideoPreviewFactory = ViewHolderFactory(4)

        @JvmField
        val userProfileFactory = ViewHolderFactory(5)
    }
}
