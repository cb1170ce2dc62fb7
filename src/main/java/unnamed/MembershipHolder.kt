package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.rennovel.foundation.network.response.UserType

/**
 * The membership the Dart side last reported; free until it reports one.
 */
object MembershipHolder {
    val membership = MutableLiveData(ChannelArg(0L, "free", null, null))

    val userTypeFlow = membership.asFlow()

    /** True when the user's type does not hold the paid features (an unknown type counts as free). */
    fun isLimited(): Boolean {
        val userType = UserType.values().find { it.rawValue == membership.value?.value } ?: UserType.FREE
        return !UserTypeCheck.isPaidUser(userType)
    }
}
