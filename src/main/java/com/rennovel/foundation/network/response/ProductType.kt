/*
 * Product categories with their wire strings. TextDataPlan maps to text_data_plan.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep

@Keep
enum class ProductType(val value: String) {
    Membership("membership"),
    Coupon("coupon"),
    TextDataPlan("text_data_plan");

    companion object
}
