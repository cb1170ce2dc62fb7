/*
 * Renders a zoom-keyframe track that stays aligned with a scrolling caption timeline.
 * drawCaptionKeyframeTimeline turns each caption keyframe's last zoom time into a pixel offset
 * inside a visible timeline item. It also groups consecutive keyframes whose scale is not 1 into
 * time ranges and converts those ranges into pixel spans. Each result is kept in a remembered
 * MutableState, keyed on the keyframe list and the list state's derived values. Both states are
 * then handed to TimeLineAnimator. drawKeyframeTrack places scale segments and clickable markers
 * inside a Box, drawing them with drawScaleSegment and drawKeyframeMarker.
 */
@file:JvmName("KeyframeTimelineKt")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.entity.project.ZoomAnimationKeyframe
import kotlin.math.roundToInt

/** Draws a keyframe marker as a rotated square; the current keyframe gets a border. */
@Composable
fun drawKeyframeMarker(modifier: Modifier, isCurrentKeyframe: Boolean) {
  val composerImpl = currentComposer
  // No change bits come from the caller, so both parameters are compared here.
  val changed = 0
  composerImpl.startReplaceableGroup(-1235361591)
  // A changed modifier adds 4 to the dirty bits and an unchanged one adds 2. The keyframe flag
  // adds 32 or 16 in the same way on the next line.
  val dirty = if ((changed and 0xe) == 0) {
    (if (composerImpl.changed(modifier)) 4 else 2) or changed
  } else {
    changed
  }
  // Drawing is skipped only when both parameters are unchanged and the composer is skipping. For
  // example, 2 or 16 gives 18, and 18 masked with 0x5b stays 18. A changed modifier gives 4 or 16
  // = 20, which masks to 16, so the marker redraws.
  if (((if ((changed and 0x70) == 0) dirty or (if (composerImpl.changed(isCurrentKeyframe)) 32 else 16) else dirty) and 0x5b) == 18 &&
    composerImpl.skipping
  ) {
    composerImpl.skipToGroupEnd()
  } else {
    // With 2dp of padding around a 12dp square, each marker takes 16dp in total. The 45-degree
    // turn makes the square a diamond.
    val markerModifier = modifier.padding(2f.dp).size(12f.dp).graphicsLayer(
      rotationZ = 45f
    )
    val shape = RectangleShape
    val base = Modifier
    val fillModifier: Modifier
    if (isCurrentKeyframe) {
      composerImpl.startReplaceableGroup(-1014999953)
      fillModifier = base.border(1f.dp, UiColor.borderColor, shape).background(
        ThemeColors.current.selectedColor.value as Color,
        shape
      )
      composerImpl.endReplaceableGroup()
    } else {
      composerImpl.startReplaceableGroup(-1014999851)
      fillModifier = base.background(ThemeColors.current.fillColor, shape)
      composerImpl.endReplaceableGroup()
    }
    // The fill comes after the padding, size and rotation, so the colour and border cover only the
    // rotated 12dp square.
    Spacer(markerModifier.then(fillModifier))
  }
  composerImpl.endReplaceableGroup()
}

/** Draws a scale segment whose height grows with the zoom scale. */
@Composable
fun drawScaleSegment(modifier: Modifier, scale: Float) {
  val composerImpl = currentComposer
  // No change bits come from the caller, so both parameters are compared here.
  val changed = 0
  composerImpl.startReplaceableGroup(-366131898)
  val dirty = if ((changed and 0xe) == 0) {
    (if (composerImpl.changed(modifier)) 4 else 2) or changed
  } else {
    changed
  }
  if (((if ((changed and 0x70) == 0) dirty or (if (composerImpl.changed(scale)) 32 else 16) else dirty) and 0x5b) == 18 &&
    composerImpl.skipping
  ) {
    composerImpl.skipToGroupEnd()
  } else {
    // The height is (100 - round(100 / scale²)) / 60 * 12 dp. For scale 2 this is 100 / 4 = 25,
    // then 75 / 60 * 12 = 15dp. For scale 1 the height is 0dp.
    Spacer(
      modifier.height(
          ((100 - (1 / (scale * scale) * 100).roundToInt()).toFloat() / 60 * 12).dp
        ).background(
        ThemeColors.current.fillColor.copy(alpha = 0.5f),
        RectangleShape
      )
    )
  }
  composerImpl.endReplaceableGroup()
}

/**
 * Fills the width in a Box. Each scale segment is placed at its pixel offset with its pixel width.
 * Each keyframe marker is then centred on its offset and made clickable.
 */
@Composable
fun drawKeyframeTrack(
  modifier: Modifier,
  currentTimeStamp: Long,
  keyframePoints: List<KeyframePoint>,
  scaleSegments: List<ScaleSegment>,
  onFrameClick: (KeyframePoint) -> Unit,
) {
  val composerImpl = currentComposer
  // No change bits come from the caller, so onFrameClick is compared below.
  val changed = 0
  val density = LocalDensity.current
  val trackModifier = modifier.fillMaxWidth()
  Box(trackModifier, Alignment.TopStart) {
  val boxScope = this
  composerImpl.startReplaceableGroup(-2011504415)
  val itemAlignment = Alignment.CenterStart
  val base = Modifier
  for (segment in scaleSegments) {
    // Scales below 1 are raised to 1, which keeps the height at zero or above. Without this, scale
    // 0.5 would give 100 - 400 = -300 in the height formula.
    drawScaleSegment(
      with(boxScope) { base.align(itemAlignment) }.offset(
          x = with(density) { segment.bounds.offset.toDp() },
        ).width(
        with(density) { segment.bounds.width.toDp() }
      ),
      segment.scale.coerceAtLeast(1f),
    )
  }
  composerImpl.endReplaceableGroup()
  composerImpl.startReplaceableGroup(-2011504050)
  for (keyframe in keyframePoints) {
    // A marker is shown as current only when its timestamp equals the current timestamp exactly.
    val isCurrentKeyframe = currentTimeStamp == keyframe.timestamp
    // Shifting left by 8dp, half of the marker's 16dp footprint, centres the diamond on the
    // keyframe's pixel offset.
    val markerModifier = with(boxScope) { base.align(itemAlignment) }.offset(
      x = with(density) { keyframe.offset.toDp() } - 8.dp,
    )
    composerImpl.startReplaceableGroup(1114707814)
    // Because changed is 0, 0 xor 0x6000 = 24576 exceeds 16384. So only
    // composer.changed(onFrameClick) decides this value, and the second test is always false.
    val callbackChanged = ((0xe000 and changed) xor 0x6000) > 16384 && composerImpl.changed(onFrameClick) ||
      (changed and 0x6000) == 16384
    val clickInvalid = composerImpl.changed(keyframe) or callbackChanged
    var clickValue = composerImpl.rememberedValue()
    // The click callback is rebuilt only when the keyframe or onFrameClick changes. Otherwise
    // clickable receives the same remembered instance on every recomposition.
    if (clickInvalid || clickValue === Composer.Empty) {
      clickValue = BoundCallback(6, onFrameClick, keyframe)
      composerImpl.updateRememberedValue(clickValue)
    }
    val onKeyframeClick = clickValue as () -> Unit
    composerImpl.endReplaceableGroup()
    drawKeyframeMarker(
      markerModifier.clickable(onClick = onKeyframeClick),
      isCurrentKeyframe,
    )
  }
  composerImpl.endReplaceableGroup()
  composerImpl.startReplaceableGroup(-2011503548)
  // Reserves the track height when there are no keyframes.
  if (keyframePoints.isEmpty()) {
    Spacer(base.height(16f.dp))
  }
  composerImpl.endReplaceableGroup()
  }
}

/**
 * Works out marker points and scale spans for the visible part of the timeline, then passes both
 * to TimeLineAnimator.
 */
@Composable
fun drawCaptionKeyframeTimeline(
  captionTimeLineState: CaptionTimeLineState,
  uiKeyframes: List<UiCaptionKeyframe>,
  currentTimeStamp: Long,
  onFrameSelected: (KeyframePoint) -> Unit,
) {
  val composerImpl = currentComposer
  composerImpl.startReplaceableGroup(-458565147)
  // Both casts require these exact implementation types. Any other implementation fails here with
  // ClassCastException.
  val timeLineState = captionTimeLineState as CaptionTimeLineStateImpl
  val listState = (timeLineState.scrollHolder as ScrollHolder).listState
  composerImpl.startReplaceableGroup(-2054083398)
  var startIndexValue = composerImpl.rememberedValue()
  val empty = Composer.Empty
  if (startIndexValue === empty) {
    // Both derived states are created once and reread on every recomposition. Their values serve
    // only as change keys for the point and span caches below.
    startIndexValue = derivedStateOf(ListStateReader(listState, 1))
    composerImpl.updateRememberedValue(startIndexValue)
  }
  val startIndexState = startIndexValue as State<*>
  var endIndexValue = composerImpl.rememberedValue()
  if (endIndexValue === empty) {
    endIndexValue = derivedStateOf(ListStateReader(listState, 2))
    composerImpl.updateRememberedValue(endIndexValue)
  }
  val endIndexState = endIndexValue as State<*>
  composerImpl.endReplaceableGroup()
  val startIndex = (startIndexState.value as Number).toInt()
  val endIndex = (endIndexState.value as Number).toInt()
  composerImpl.startReplaceableGroup(-2054083119)
  val keyframesChanged = composerImpl.changed(uiKeyframes)
  // Points are recomputed when the keyframe list or either derived index value changes.
  val pointsInvalid = composerImpl.changed(startIndex) or keyframesChanged or composerImpl.changed(endIndex)
  var pointsValue = composerImpl.rememberedValue()
  if (pointsInvalid || pointsValue === empty) {
    // Maps each keyframe's timestamp to a pixel offset within the visible timeline items.
    val resolvedKeyframes = ArrayList<KeyframePoint>()
    for (uiKeyframe in uiKeyframes) {
      // Only the last zoom keyframe of each entry gives its time. An entry with an empty keyframes
      // list would throw here.
      val timeStamp = (uiKeyframe.keyframes.last() as ZoomAnimationKeyframe).time
      val blocks = timeLineState.blocks()
      // Subtracting the header count turns a block index into a position among the visible items.
      val indexOffset = listState.firstVisibleItemIndex - TimelineLayouts.headerCount(listState)
      val layoutInfo = listState.layoutInfo
      val offset: Int?
      if (!layoutInfo.visibleItemsInfo.isEmpty()) {
        // Walks the blocks backwards to find the last one whose start is at or before the
        // timestamp. For starts 0, 1000 and 2000 with timestamp 1500, previous() returns index 1,
        // so nextIndex() is 1. The result is -1 when the timestamp falls before every start.
        val blocksIterator = blocks.listIterator(blocks.size)
        var blockIndex: Int
        while (true) {
          if (!blocksIterator.hasPrevious()) {
            blockIndex = -1
            break
          }
          if ((blocksIterator.previous() as TimeBlock).start <= timeStamp) {
            blockIndex = blocksIterator.nextIndex()
            break
          }
        }
        val visibleItems = layoutInfo.visibleItemsInfo
        // The block must be among the visible items; otherwise the keyframe gets no offset.
        if (blockIndex >= 0 && blockIndex <= visibleItems.lastIndex + indexOffset && blockIndex >= indexOffset) {
          val item = visibleItems[maxOf(indexOffset, blockIndex) - indexOffset] as LazyListItemInfo
          val itemSize = item.size
          val block = blocks[blockIndex] as TimeBlock
          // Takes the fraction of the block's duration that has elapsed, clamped to 0..1, and
          // scales it by the item's size. For start 1000, duration 2000, timestamp 1500 and size
          // 300, that is 0.25 * 300 = 75px past the item's offset, measured from the viewport
          // start.
          val progress = ((timeStamp - block.start).toFloat() / block.duration).coerceIn(0f, 1f) * itemSize
          offset = item.offset + progress.toInt() - layoutInfo.viewportStartOffset
        } else {
          offset = null
        }
      } else {
        offset = null
      }
      // Keyframes with no visible block are dropped, so the point list can be shorter than
      // uiKeyframes.
      val point = if (offset != null) KeyframePoint(offset, timeStamp) else null
      if (point != null) {
        resolvedKeyframes.add(point)
      }
    }
    pointsValue = mutableStateOf(resolvedKeyframes)
    composerImpl.updateRememberedValue(pointsValue)
  }
  val pointsState = pointsValue as MutableState<*>
  composerImpl.endReplaceableGroup()
  composerImpl.startReplaceableGroup(-2054082305)
  val segmentsInvalid = composerImpl.changed(uiKeyframes)
  var segmentsValue = composerImpl.rememberedValue()
  // Scale ranges depend only on the keyframe list, so scrolling alone does not rebuild them.
  if (segmentsInvalid || segmentsValue === empty) {
    // Collects the time ranges with a non-neutral zoom scale.
    val scaleSegments = ArrayList<Pair<LongRange, Float>>()
    var segmentStartTimestamp = 0L
    var previousScale = 1f
    // Only the x scale is read. For keyframes at 0 (scale 1), 100 (scale 2) and 300 (scale 1), the
    // range 100 until 300 at scale 2 is recorded. If the final keyframe's scale is not 1, its
    // range stays open until Long.MAX_VALUE.
    uiKeyframes.sortedWith(ComparatorLambda(19)).forEachIndexed { keyframeIndex, keyframeWithTimestamp ->
      val latestKeyframe = keyframeWithTimestamp.keyframes.last() as ZoomAnimationKeyframe
      val transform = latestKeyframe.transform
      val scaleValue = transform.scale.x
      val scale = transform.scale
      if (scaleValue != previousScale) {
        val nextScaleSegmentStartTimestamp = latestKeyframe.time
        if (previousScale != 1f) {
          scaleSegments.add((segmentStartTimestamp until nextScaleSegmentStartTimestamp) to previousScale)
        }
        previousScale = scale.x
        segmentStartTimestamp = nextScaleSegmentStartTimestamp
      }
      if (keyframeIndex == uiKeyframes.lastIndex && scale.x != 1f) {
        scaleSegments.add((segmentStartTimestamp until Long.MAX_VALUE) to scale.x)
      }
    }
    segmentsValue = mutableStateOf(scaleSegments)
    composerImpl.updateRememberedValue(segmentsValue)
  }
  val segmentsState = segmentsValue as MutableState<*>
  composerImpl.endReplaceableGroup()
  val density = LocalDensity.current
  val segmentsList = segmentsState.value as List<*>
  val startIndex1 = (startIndexState.value as Number).toInt()
  val endIndex1 = (endIndexState.value as Number).toInt()
  composerImpl.startReplaceableGroup(-2054082102)
  val boundsInvalid = composerImpl.changed(segmentsList) or composerImpl.changed(startIndex1) or
    composerImpl.changed(endIndex1)
  var boundsValue = composerImpl.rememberedValue()
  // Spans are recomputed when the scale ranges or either derived index value changes, because
  // scrolling moves the pixel positions.
  if (boundsInvalid || boundsValue === empty) {
    // Converts the scale time ranges to pixel spans on the visible timeline.
    val scaleSegmentsWithFrames = ArrayList<ScaleSegment>()
    @Suppress("UNCHECKED_CAST")
    for (pair in segmentsState.value as List<Pair<LongRange, Float>>) {
      val range = pair.component1()
      val scale = pair.component2()
      // The last argument is minus 5dp converted to pixels and rounded.
      var span: PixelSpan? = TimelineSpans.spanFor(
        timeLineState.blocks(),
        listState.firstVisibleItemIndex - TimelineLayouts.headerCount(listState),
        listState.layoutInfo,
        range,
        -with(density) { 5f.dp.toPx() }.roundToInt()
      )
      // PixelSpan.none is treated the same as no span, so that range gets no segment.
      if (span == PixelSpan.none) {
        span = null
      }
      val segment = if (span != null) ScaleSegment(scale, span) else null
      if (segment != null) {
        scaleSegmentsWithFrames.add(segment)
      }
    }
    boundsValue = mutableStateOf(scaleSegmentsWithFrames)
    composerImpl.updateRememberedValue(boundsValue)
  }
  val boundsState = boundsValue as MutableState<*>
  composerImpl.endReplaceableGroup()
  // The MutableState holders themselves are passed, rather than their current values.
  TimeLineAnimator(
    captionTimeLineState,
    KeyframeTrackContent(currentTimeStamp, onFrameSelected, pointsState, boundsState),
  )
  // Closes the group opened at the start of this function.
  composerImpl.endReplaceableGroup()
}
