package com.rennovel.base.bi

import com.squareup.moshi.JsonClass
import com.tencent.mmkv.MMKV
import com.rennovel.base.util.Constant
import unnamed.BaseEvent

/**
 * signerVerified is read from MMKV whenever it is omitted at construction, so each instance holds
 * the value stored at that moment.
 */
@JsonClass(generateAdapter = true)
data class AppIntegrityTokenRequest(
    var error: String? = null,
    var retryCount: Int = 1, //失败重试次数
    var timeCost: Long = 0,  // Token 获取总耗时 (ms)
    var hasToken: Boolean = false, //是否成功获取到 Token
    val signerVerified: Boolean? = Constant.Key.ANALYTICS_SIGNER_VERIFIED.toString().let { key ->
        // Stored verification result, or null when nothing was stored yet
        val mmkv = MMKV.defaultMMKV()
        if (mmkv.containsKey(key)) mmkv.decodeBool(key) else null
    }, //服务器端验签是否通过
) : BaseEvent()
