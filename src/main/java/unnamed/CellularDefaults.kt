package unnamed

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The mobile network the device is on, as CellularInfo reports it by default: the country code
 * (MCC, the first three digits of the operator code; 0 when unknown) and the carrier's name.
 */
object CellularDefaults {
    private val telephony: TelephonyManager?
        get() = GlobalSettingsHelper.contextRef?.get()?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    val mcc: Int
        get() = telephony?.networkOperator?.take(3)?.toIntOrNull() ?: 0

    val carrier: String?
        get() = telephony?.networkOperatorName
}
