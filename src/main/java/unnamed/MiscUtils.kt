/*
 * Groups unrelated helpers: a host that renders Navigation dialog entries and reports when their
 * transitions finish, 3×3 matrix arithmetic over flat FloatArrays, trace checks through
 * reflection, null-tolerant string equality, an app bar elevation animator, a feature lookup and
 * an audio timestamp calculation. renderDialogs builds the visible dialog list and observeDialogs
 * keeps it in step with each entry's lifecycle. isTracingEnabled caches its reflective lookups in
 * the object's mutable fields, which all callers share.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.os.Trace
import android.util.Log
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import com.google.android.gms.common.api.Status
import com.rennovel.blink.android.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.RoundingMode
import java.util.Collections
import java.util.HashSet
import androidx.media3.common.util.Util

object MiscUtils {
  /**
   * Entries are shown only once STARTED, or always under inspection. dialogsToDispose records
   * which Dialog contents are still composed, and the LaunchedEffect marks a transition complete
   * only when its entry has left the back stack and its content is gone.
   */
  @Composable
  fun renderDialogs(navigator: DialogNavigator) {
    val saveableStateHolder = rememberSaveableStateHolder()
    val backStack by navigator.state.backStack.collectAsState()
    val inspecting = LocalInspectionMode.current
    // Keyed on backStack, so the list is rebuilt whenever the stack changes; observeDialogs then
    // adds or removes entries between rebuilds.
    val entriesList = remember(backStack) {
      mutableStateListOf<NavBackStackEntry>().apply {
        addAll(
          backStack.filter {
            inspecting || it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
          },
        )
      }
    }
    observeDialogs(entriesList, backStack)
    val transitionsInProgress by navigator.state.transitionsInProgress.collectAsState()
    val dialogsToDispose = remember { mutableStateListOf<NavBackStackEntry>() }
    entriesList.forEach { entry ->
      val dialog = entry.destination as DialogNavigator.Destination
      Dialog(
        onDismissRequest = { navigator.popBackStack(entry, false) },
        properties = dialog.dialogProperties,
      ) {
        DisposableEffect(entry) {
          dialogsToDispose.add(entry)
          onDispose { dialogsToDispose.remove(entry) }
        }
        // Keying saved state by entry.id keeps each dialog's rememberSaveable values apart from
        // the others.
        saveableStateHolder.SaveableStateProvider(entry.id) {
          dialog.content(entry)
        }
      }
    }
    LaunchedEffect(transitionsInProgress, dialogsToDispose) {
      transitionsInProgress.forEach { entry ->
        if (!navigator.state.backStack.value.contains(entry) && !dialogsToDispose.contains(entry)) {
          navigator.state.markTransitionComplete(entry)
        }
      }
    }
  }

  @Composable
  fun observeDialogs(
    collectedEntries: MutableList<NavBackStackEntry>,
    currentEntries: Collection<NavBackStackEntry>,
  ) {
    val inspecting = LocalInspectionMode.current
    currentEntries.forEach { entry ->
        DisposableEffect(entry.lifecycle) {
          // Under inspection any event adds the entry; otherwise ON_START adds it once and ON_STOP
          // removes it, matching the STARTED filter in renderDialogs.
          val observer = LifecycleEventObserver { _, event ->
            if (inspecting && !collectedEntries.contains(entry)) {
              collectedEntries.add(entry)
            }
            if (event == Lifecycle.Event.ON_START && !collectedEntries.contains(entry)) {
              collectedEntries.add(entry)
            }
            if (event == Lifecycle.Event.ON_STOP) {
              collectedEntries.remove(entry)
            }
          }
          entry.lifecycle.addObserver(observer)
          onDispose { entry.lifecycle.removeObserver(observer) }
        }
      }
  }

  /**
   * For k = 0..2 the nested addProduct calls fold entries (0,k), (1,k) and (2,k), weighted by
   * scaleX, scaleY and scaleZ, into one value, so the result has three elements, not nine.
   */
  fun multiplyMatrix(startMatrix: FloatArray, scaleX: Float, scaleY: Float, scaleZ: Float): FloatArray {
    return floatArrayOf(
      MatrixSums.addProduct(
        startMatrix, 2, 0, scaleZ,
        MatrixSums.addProduct(startMatrix, 1, 0, scaleY, MatrixElements.get(startMatrix, 0, 0) * scaleX),
      ),
      MatrixSums.addProduct(
        startMatrix, 2, 1, scaleZ,
        MatrixSums.addProduct(startMatrix, 1, 1, scaleY, MatrixElements.get(startMatrix, 0, 1) * scaleX),
      ),
      MatrixSums.addProduct(
        startMatrix, 2, 2, scaleZ,
        MatrixSums.addProduct(startMatrix, 1, 2, scaleY, MatrixElements.get(startMatrix, 0, 2) * scaleX),
      ),
    )
  }

  /**
   * Scales each entry by the factor its first index selects: 0 takes scaleX, 1 scaleY, 2 scaleZ.
   * The nine values go to MatrixElements.of in the same index order they are read.
   */
  fun multiplyByDiagonal(
    start: FloatArray,
    scaleX: Float,
    scaleY: Float,
    scaleZ: Float,
  ): FloatArray {
    return MatrixElements.of(
      MatrixElements.get(start, 0, 0) * scaleX,
      MatrixElements.get(start, 1, 0) * scaleY,
      MatrixElements.get(start, 2, 0) * scaleZ,
      MatrixElements.get(start, 0, 1) * scaleX,
      MatrixElements.get(start, 1, 1) * scaleY,
      MatrixElements.get(start, 2, 1) * scaleZ,
      scaleX * MatrixElements.get(start, 0, 2),
      MatrixElements.get(start, 1, 2) * scaleY,
      MatrixElements.get(start, 2, 2) * scaleZ,
    )
  }

  /**
   * Sums over k = 0..2 the products of matrix2 at (row1, k) and matrix1 at (k, col2) through
   * addProduct, giving one entry of a 3×3 matrix product.
   */
  fun dotElement(
    row1: Int,
    col2: Int,
    matrix1: FloatArray,
    matrix2: FloatArray,
  ): Float {
    var result = MatrixElements.get(matrix2, row1, 0) * MatrixElements.get(matrix1, 0, col2)
    result = MatrixSums.addProduct(matrix2, row1, 1, MatrixElements.get(matrix1, 1, col2), result)
    return MatrixSums.addProduct(matrix2, row1, 2, MatrixElements.get(matrix1, 2, col2), result)
  }

  fun toApiException(status: Status): uu {
    return if (status.c != null) {
      xv8(status)
    } else {
      uu(status)
    }
  }

  /**
   * Only exceptions other than InvocationTargetException are logged, at verbose level. An
   * InvocationTargetException is rethrown: its cause as is when that is a RuntimeException,
   * otherwise wrapped in a new RuntimeException.
   */
  fun logReflectionError(methodName: String, e: Exception) {
    if (e is InvocationTargetException && e.cause is RuntimeException) {
      throw e.cause as RuntimeException
    } else if (e is InvocationTargetException) {
      throw RuntimeException(e.cause)
    } else {
      Log.v(
        "Trace",
        "Unable to call $methodName via reflection",
        e,
      )
    }
  }

  /**
   * Computes the inverse as cofactors divided by the determinant, in Double, on a copy of m.
   * Example: diagonal entries 2, 4, 5 give cofactor0 = 20, det = 40 and a (0,0) result of 0.5. A
   * determinant of 0 makes the divisions yield infinite or NaN values rather than throwing.
   */
  fun invertMatrix(m: FloatArray): FloatArray {
    val m00 = MatrixElements.get(m, 0, 0).toDouble()
    val m10 = MatrixElements.get(m, 1, 0).toDouble()
    val m20 = MatrixElements.get(m, 2, 0).toDouble()
    val m01 = MatrixElements.get(m, 0, 1).toDouble()
    val m11 = MatrixElements.get(m, 1, 1).toDouble()
    val m21 = MatrixElements.get(m, 2, 1).toDouble()
    val m02 = MatrixElements.get(m, 0, 2).toDouble()
    val m12 = MatrixElements.get(m, 1, 2).toDouble()
    val m22 = MatrixElements.get(m, 2, 2).toDouble()
    val cofactor0 = m11 * m22 - m12 * m21
    val cofactor1 = m12 * m20 - m10 * m22
    val cofactor2 = m10 * m21 - m11 * m20
    val det = m02 * cofactor2 + (m01 * cofactor1 + m00 * cofactor0)
    val adj = m.copyOf()
    MatrixElements.set(adj, 0, 0, cofactor0 / det)
    MatrixElements.set(adj, 0, 1, (m02 * m21 - m01 * m22) / det)
    MatrixElements.set(adj, 0, 2, (m01 * m12 - m02 * m11) / det)
    MatrixElements.set(adj, 1, 0, cofactor1 / det)
    MatrixElements.set(adj, 1, 1, (m00 * m22 - m02 * m20) / det)
    MatrixElements.set(adj, 1, 2, (m02 * m10 - m12 * m00) / det)
    MatrixElements.set(adj, 2, 0, cofactor2 / det)
    MatrixElements.set(adj, 2, 1, (m01 * m20 - m21 * m00) / det)
    MatrixElements.set(adj, 2, 2, (m00 * m11 - m01 * m10) / det)
    return adj
  }

  @Throws(lx7::class)
  fun require(target: String, condition: Boolean) {
    if (!(condition)) {
      throw lx7.a(target, null)
    }
  }

  /**
   * Both null gives true and exactly one null gives false; otherwise String.equals decides, so
   * null and "a" give false.
   */
  fun stringsEqual(s1: String?, s2: String?): Boolean {
    return s1?.equals(s2) ?: (s2 == null)
  }

  fun applyElevationAnimator(view: View, elevation: Float) {
    val duration = view.resources.getInteger(R.integer.app_bar_elevation_anim_duration)
    val stateListAnimator = StateListAnimator()
    // Liftable but not lifted: no elevation.
    var disabledElevation = 0f
    // StateListAnimator uses the first state set that matches, so the liftable-not-lifted state
    // must precede the plain enabled one, with the empty set last as the catch-all.
    stateListAnimator.addState(
      intArrayOf(
        android.R.attr.state_enabled,
        R.attr.state_liftable,
        -R.attr.state_lifted,
      ),
      ObjectAnimator.ofFloat(view, "elevation", disabledElevation).setDuration(duration.toLong()),
    )
    // Otherwise enabled: raise to the given elevation.
    stateListAnimator.addState(
      intArrayOf(android.R.attr.state_enabled),
      ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(duration.toLong()),
    )
    // Base state.
    var startFromIndex = 0
    stateListAnimator.addState(
      intArrayOf(),
      ObjectAnimator.ofFloat(view, "elevation", startFromIndex.toFloat()).setDuration(0),
    )

    view.stateListAnimator = stateListAnimator
  }

  @JvmField
  val stateListAnimatorAttr: IntArray = intArrayOf(android.R.attr.stateListAnimator)

  @JvmField
  var traceEnabledMethod: Method? = null
  @JvmField
  var traceSectionMethod: Method? = null
  /**
   * Filled in together with appTraceTag by isTracingEnabled the first time Trace.isEnabled is
   * unavailable; once set, later calls go straight to the reflective invoke.
   */
  @JvmField
  var isTagEnabledMethod: Method? = null
  @JvmField
  var appTraceTag = 0L

  /**
   * Tries Trace.isEnabled first. NoSuchMethodError or NoClassDefFoundError sends it to the
   * reflective path, which reads TRACE_TAG_APP and looks up isTagEnabled. Reflection failures go
   * through logReflectionError, which rethrows invocation failures and otherwise lets this return
   * false.
   */
  fun isTracingEnabled(): Boolean {
    try {
      if (isTagEnabledMethod == null) {
        return Trace.isEnabled()
      }
    } catch (e: NoSuchMethodError) {
      // Falls through to the reflective lookup below.
    } catch (e: NoClassDefFoundError) {
      // Same as above.
    }
    try {
      if (isTagEnabledMethod == null) {
        val traceClass = Trace::class.java
        val appTraceTagField = traceClass.getField("TRACE_TAG_APP")
        appTraceTag = appTraceTagField.getLong(null)
        isTagEnabledMethod = traceClass.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
      }
      return isTagEnabledMethod!!.invoke(null, appTraceTag) as Boolean
    } catch (e: Exception) {
      logReflectionError("isTagEnabled", e)
    }

    return false
  }

  /**
   * Throws RuntimeException when no entry in the set matches feature. Otherwise it returns true as
   * soon as one match passes either of its two checks, and false when none does.
   */
  fun isFeatureSupported(feature: String): Boolean {
    m0c.a
    val features: Collection<vy1> = Collections.unmodifiableSet(yu.c)
    val matching = HashSet<vy1>()
    for (candidate in features) {
      if ((candidate as yu).a == feature) {
        matching.add(candidate)
      }
    }
    if (matching.isEmpty()) {
      throw RuntimeException("Unknown feature $feature")
    }
    for (candidate in matching) {
      val apiFeature = candidate as yu
      if (apiFeature.a() || apiFeature.b()) {
        return true
      }
    }
    return false
  }

  /**
   * Example: rate 48000, start 1000000, 4800 written and padding 0 give 1000000 + 100000 = 1100000
   * µs. At rate 44100, one sample is 22.67 µs, floored to 22.
   */
  fun computeTimestamp(
    audioSampleRate: Int,
    startTimeUs: Long,
    samplesWritten: Long,
    padding: Long,
  ): Long {
    // Padding samples are subtracted before conversion, so they don't advance the timestamp. The
    // result is floored.
    // Convert from samples to microseconds
    return startTimeUs + Util.scaleLargeValue(
      samplesWritten - padding,
      1000000L,
      audioSampleRate.toLong(),
      RoundingMode.FLOOR,
    )
  }
}
