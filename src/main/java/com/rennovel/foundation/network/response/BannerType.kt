/*
 * Lists the banner placements. Each constant carries a fixed configuration key string, read
 * through its type property.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep

@Keep
enum class BannerType(val type: String) {
    UserCenter("mine_banner_configs"),
    Home("home_banner_configs"),
    Launch("home_dialog_configs"),
    FAB("home_fab_configs"),
    VipReward("record_dialog_configs"),
    HomeFloating("home_floating_banner_configs"),
}
