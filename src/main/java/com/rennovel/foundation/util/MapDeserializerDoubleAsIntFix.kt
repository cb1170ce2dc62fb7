package com.rennovel.foundation.util

import unnamed.cr5
import unnamed.fq5
import unnamed.nq5
import unnamed.rk4
import unnamed.zq5

class MapDeserializerDoubleAsIntFix {

    // Reads a number as Int if it fits, else as Long, else as Double
    @rk4
    fun fromJson(
        jsonReader: cr5,
        delegate: fq5<Any>
    ): Any? {
        // Tokens that are not numbers go to the delegate. For example, 3 reads as Int, 3000000000
        // overflows Int and reads as Long, and 1.5 reads as Double.
        return when (jsonReader.n()) {
            zq5.NUMBER -> try {
                jsonReader.i()
            } catch (ex: nq5) {
                try {
                    jsonReader.j()
                } catch (ex: nq5) {
                    jsonReader.h()
                }
            }
            else -> delegate.a(jsonReader)
        }
    }
}
