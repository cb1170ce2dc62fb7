/*
 * Checks how Moshi's adapter for HighlightBeforeV3_2_0 treats missing and null fields when older
 * highlight JSON is read.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HighlightBeforeV3_2_0JsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(HighlightBeforeV3_2_0::class.java)

    @Test
    fun requiredFieldsMustBePresentAndListsTakeTheirDefaults() {
        // Without wordColor reading fails, and the message names the field and the root path $.
        val missing = assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"wordColorEnabled":true,"superSizeEnabled":false}""")
        }
        assertEquals("Required value 'wordColor' missing at $", missing.message)
        // A list may be left out, but an explicit null is refused.
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"wordColorEnabled":true,"wordColor":"#FF00FF00","superSizeEnabled":true,"highlightedPhrases":null}""")
        }
        // highlightedPhrases is left out and becomes an empty list, while the JSON number 5 in
        // autoHighlightedPhrases is read as the Long 5.
        val read = adapter.fromJson("""{"wordColorEnabled":true,"wordColor":"#FF00FF00","superSizeEnabled":true,"autoHighlightedPhrases":[5]}""")
        assertEquals(HighlightBeforeV3_2_0(true, "#FF00FF00", true, emptyList(), listOf(5L)), read)
    }
}
