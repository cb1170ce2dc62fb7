/*
 * Payment channels with their wire strings. Wechat maps to WechatPay and Iap to GoogleIAP.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep

@Keep
enum class PaymentMethod(val value: String) {
    Alipay("Alipay"),
    Wechat("WechatPay"),
    Iap("GoogleIAP"),
    LianLian("LianLian"),
    PingPong("PingPong")
}
