package com.rennovel.foundation.util.moshi

import com.rennovel.foundation.log.Log.Tag
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.Logger2
import unnamed.cr5
import unnamed.cza
import unnamed.fq5
import unnamed.rk4
import unnamed.wr5
import unnamed.zq5

class DateJsonAdapter : fq5<Date>() {
    // Tries the known date formats in order
    @rk4
    override fun a(reader: cr5): Date? {
        // A JSON null gives null without trying any format.
        if (reader.n() == zq5.NULL) {
            reader.l()
            return null
        }
        val dateStr = reader.m()!!
        // Formats are tried in order and the first successful parse wins. A string with
        // milliseconds fails here at the dot and falls through to the .SSSZ pattern.
        try {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(dateStr)
        } catch (ex: ParseException) {}

        try {
            // The quoted 'Z' is matched as plain text, so the time is read in the default time
            // zone.
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK).parse(dateStr)
        } catch (ex: ParseException) {}

        try {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateStr)
        } catch (ex: ParseException) {}

        try {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(dateStr)
        } catch (ex: ParseException) {}

        try {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US).parse(dateStr)
        } catch (ex: ParseException) {}

        // Text that no format accepts is logged and gives null rather than an exception.
        Logger2.error(Tag.Util, "Unable to parse date:$dateStr")
        return null
    }

    @cza
    override fun g(writer: wr5, value_: Date?) {

        if (value_ == null) {
            writer.f()
        } else {
            // Output always uses the first pattern, so fractional seconds are lost on a round
            // trip.
            writer.i(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(value_))
        }
    }
}
