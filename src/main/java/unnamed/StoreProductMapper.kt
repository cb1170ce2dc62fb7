/*
 * Maps billing-library product details into ProductInfo. Each subscription offer becomes one
 * ProductVariant, or a one-time purchase becomes a single variant. A subscription variant takes
 * its main price from the offer's last pricing phase and its earlier-price fields from the phase
 * just before it. The locale is scraped from the product's string form and, unless it is 2 to 5
 * characters long, it is reported and dropped. A product with neither offer kind is reported and
 * fails with an exception.
 */
package unnamed

import com.android.billingclient.api.ProductDetails as StoreProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase as PricePhase
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as SubscriptionOffer

object StoreProductMapper {

    /**
     * Returns the first pricing phase priced at 0 micros, or null when the list is empty or every
     * phase costs something.
     */
    fun findFreePricingPhase(offer: SubscriptionOffer): PricePhase? {
        val phases = offer.pricingPhases.pricingPhaseList
        val iterator = phases.iterator()
        while (iterator.hasNext()) {
            val phase = iterator.next()
            if (phase.priceAmountMicros == 0L) {
                return phase
            }
        }
        return null
    }

    // Reads the first locale listed under "localizedIn" in the product's string form.
    fun extractLocale(product: StoreProductDetails): String? {
        // The lazy group stops at the first closing bracket. For example,
        // "localizedIn":["en-US","de"] gives the group "en-US","de". Its first comma piece "en-US"
        // with quotes trimmed becomes en-US. An empty array yields an empty string, which the
        // length check in toProductInfo rejects.
        val regex = Regex("\"localizedIn\":\\[(.*?)\\]")
        val text = product.toString()
        var locale: String? = null
        val result = regex.find(text)
        if (result != null) {
            val groupValues = result.groupValues
            if (groupValues.size < 2) {
                return null
            }
            val first = groupValues[1].split(",").firstOrNull()
            if (first != null) {
                locale = first.trim('"')
            }
        }
        return locale
    }

    fun toProductInfo(product: StoreProductDetails): ProductInfo {
        var locale = extractLocale(product)
        var currencyCode: String = ""
        val list: List<ProductVariant>?
        val offers = product.subscriptionOfferDetails
        if (offers != null) {
            val variantList = ArrayList<ProductVariant>()
            list = variantList
            for (offer in offers) {
                // last() throws NoSuchElementException for an offer with no pricing phases. The
                // final phase supplies the variant's main price, period and currency.
                val lastPhase = offer.pricingPhases.pricingPhaseList.last()
                val phases = offer.pricingPhases.pricingPhaseList
                val size = phases.size
                // The phase before the last. For phases [free, intro, full] it is intro. A
                // single-phase offer gets null in every previous-price field.
                val previousPhase = if (size <= 1) null else phases[size - 2]
                locale = extractLocale(product)
                // With several offers, the currency code kept is the one from the last offer
                // iterated.
                currencyCode = lastPhase.priceCurrencyCode
                val productId = product.productId
                val basePlanId = offer.basePlanId
                val offerId = offer.offerId
                val billingPeriod = lastPhase.billingPeriod
                val formattedPrice = lastPhase.formattedPrice
                val previousBillingPeriod = previousPhase?.billingPeriod
                val previousFormattedPrice = previousPhase?.formattedPrice
                val previousMicros = previousPhase?.priceAmountMicros
                val previousPrice = previousPhase?.formattedPrice
                val previousPriceMicros = previousPhase?.priceAmountMicros
                val hasFreePhase = findFreePricingPhase(offer) != null
                variantList.add(ProductVariant(productId, basePlanId, offerId, lastPhase.priceAmountMicros, formattedPrice, billingPeriod, previousMicros, previousPrice, previousPriceMicros, previousFormattedPrice, previousBillingPeriod, hasFreePhase))
            }
        } else {
            list = null
        }
        var variants = list
        val oneTimeOffer = product.oneTimePurchaseOfferDetails
        // A one-time offer replaces any subscription variants built above and overrides the
        // currency code.
        if (oneTimeOffer != null) {
            currencyCode = oneTimeOffer.priceCurrencyCode
            val productId = product.productId
            val formattedPrice = oneTimeOffer.formattedPrice
            variants = listOf(
                ProductVariant(productId, null, null, oneTimeOffer.priceAmountMicros, formattedPrice, null, null, null, null, null, null, null)
            )
        }
        // Reached only when the product has neither subscription nor one-time offer details.
        if (variants == null) {
            PaymentManager.reportEvent("parse_error", "Unable to parse StoreProduct")
            throw Exception("Unable to parse StoreProduct")
        }
        // Accepts 2 to 5 characters, e.g. "en" or "en-US". A 7-character "zh-Hant" is reported and
        // nulled, yet the product still maps.
        if (locale == null || locale.length > 5 || locale.length < 2) {
            PaymentManager.reportEvent("locale_error", product.toString())
            locale = null
        }
        return ProductInfo(currencyCode, locale, variants)
    }
}
