/*
 * ResponseListener that acts only when response.c is null and response.d?.getBoolean("success")
 * returns true. In that case it calls nmc.a with field a of each report in validReports. Kind 0
 * wraps these steps in CrashGuard checks keyed on w0. Any other kind runs them without those
 * checks.
 */
package unnamed

import org.json.JSONException

class ReportResponseCallback(
    val kind: Int,
    val validReports: List<tk5>
) : ResponseListener {

    /**
     * Deletes the sent reports once the server answers without error and reports success.
     */
    override fun onResponse(response: ApiResponse) {
        when(kind) {
            0-> {
                // Returns at once, doing nothing, when CrashGuard.b reports true for w0.
                if (CrashGuard.b(w0::class.java)) {
                    return
                }

                try {
                    // A JSONException from getBoolean is swallowed, so no report is handled.
                    try {
                        // A non-null c, a null d, or a false "success" all leave every report
                        // untouched.
                        if (response.c == null) {
                            if (response.d?.getBoolean("success") == true) {
                                for (report in validReports) {
                                    nmc.a(report.a)
                                }
                            }
                        }
                    } catch (e: JSONException) {

                    }

                } catch (th:Throwable) {
                    // Any other Throwable is handed to CrashGuard.a for w0 instead of reaching the
                    // caller.
                    CrashGuard.a(w0::class.java, th)
                }
            }else -> {
            // Without the CrashGuard wrapper, throwables other than JSONException propagate to the
            // caller.
            try {
                if (response.c == null) {
                    if (response.d?.getBoolean("success") == true) {
                        for (report in validReports) {
                            nmc.a(report.a)
                        }
                    }
                }
            } catch (e: JSONException) {

            }
        }
        }
    }
}
