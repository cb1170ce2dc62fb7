/*
 * Checks JsonUtils on Robolectric's Android classes: enum parsing falls back to a default for
 * unknown names, and Rect and RectF serialize as objects with their four sides.
 */
package unnamed

import android.app.Application
import android.graphics.Rect
import android.graphics.RectF
import com.rennovel.foundation.network.response.VipType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonUtilsTest {
    @Test
    fun unknownEnumValueReadsAsTheFallbackConstant() {
        assertEquals(VipType.SVIP, JsonUtils.fromJsonType("\"svip\"", VipType::class.java))
        // The lowercase name "svip" maps to its constant, while an unrecognized string yields FREE
        // instead of an error.
        assertEquals(VipType.FREE, JsonUtils.fromJsonType("\"platinum\"", VipType::class.java))
    }

    @Test
    fun rectsRoundTripAsTheirFourSides() {
        val json = JsonUtils.toJson(Rect::class.java, Rect(1, 2, 30, 40))
        assertEquals("{\"left\":1,\"top\":2,\"right\":30,\"bottom\":40}", json)
        assertEquals(Rect(1, 2, 30, 40), JsonUtils.fromJson(Rect::class.java, json!!))
        // Sides missing from the JSON come back as zero, so the absent "top" reads as 0f.
        assertEquals(RectF(0.5f, 0f, 2f, 3f), JsonUtils.fromJson(RectF::class.java, "{\"left\":0.5,\"right\":2,\"bottom\":3}"))
    }
}
