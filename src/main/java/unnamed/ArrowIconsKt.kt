package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import io.grpc.Attributes
import io.grpc.SecurityLevel

val securityLevelAttr = Attributes.Key.create<SecurityLevel>("io.grpc.internal.GrpcAttributes.securityLevel")

val clientEagAttrs = Attributes.Key.create<Attributes>("io.grpc.internal.GrpcAttributes.clientEagAttrs")

var cachedIcon: ImageVector? = null

// Built on first access, then served from cachedIcon.
val keyboardArrowDown: ImageVector
    get() {
        // Built once, then every later read returns the same stored instance until cachedIcon is
        // replaced.
        val cached = cachedIcon
        if (cached != null) return cached

        val builder = ImageVector.Builder("Filled.KeyboardArrowDown", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
        val fill = SolidColor(Color.Black)
        val path = PathBuilder()
        path.moveTo(7.41f, 8.59f)
        path.lineTo(12.0f, 13.17f)
        path.lineToRelative(4.59f, -4.58f)
        path.lineTo(18.0f, 10.0f)
        path.lineToRelative(-6.0f, 6.0f)
        path.lineToRelative(-6.0f, -6.0f)
        path.lineToRelative(1.41f, -1.41f)
        path.close()
        builder.addPath(path.nodes, fill = fill)
        val icon = builder.build()

        cachedIcon = icon
        return icon
    }
