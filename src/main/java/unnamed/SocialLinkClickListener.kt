/*
 * A click listener that reads one link from the Giphy User held in owner.d and passes it to
 * owner.l.
 */
package unnamed

import android.view.View
import com.giphy.sdk.core.models.User

class SocialLinkClickListener(
    @JvmField val owner: uv9,
    @JvmField val linkType: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // 0 is the website, 1 Facebook, 2 Twitter and 3 Instagram; any other linkType falls
        // through to the Tumblr URL.
        when (linkType) {
            0 -> {
                owner.l((owner.d as User).websiteUrl)
                return
            }
            1 -> {
                owner.l((owner.d as User).facebookUrl)
                return
            }
            2 -> {
                owner.l((owner.d as User).twitterUrl)
                return
            }
            3 -> {
                owner.l((owner.d as User).instagramUrl)
                return
            }
            else -> {
                owner.l((owner.d as User).tumblrUrl)
                return
            }
        }
    }
}
