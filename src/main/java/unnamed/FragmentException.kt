/*
 * Base for runtime exceptions that carry the Fragment they concern.
 */
package unnamed

import androidx.fragment.app.Fragment

abstract class FragmentException(
    val fragment: Fragment,
    message: String?
) : RuntimeException(message)
