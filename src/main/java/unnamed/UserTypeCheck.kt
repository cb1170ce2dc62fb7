package unnamed

import com.rennovel.foundation.network.response.UserType

object UserTypeCheck {
    /**
     * True for the user types that currently hold the paid features: free, expired and paused
     * memberships do not.
     */
    fun isPaidUser(userType: UserType): Boolean =
        userType != UserType.FREE && userType != UserType.EXPIRED_VIP && userType != UserType.PAUSED_VIP
}
