package unnamed

/**
 * Told when the Dart side reports the user's membership.
 */
interface UserStateObserver {
    fun onMembershipUpdated(membership: ChannelArg?)
}
