@file:JvmName("KeyframeTimelineKt")

package unnamed

import com.rennovel.vlogger.android.clip.entity.project.ZoomAnimationKeyframe
import kotlin.math.roundToInt

/** Draws a keyframe marker as a rotated square; the current keyframe gets a border. */
fun drawKeyframeMarker(modifier: UiModifier, isCurrentKeyframe: Boolean, composer: ComposeContext, changed: Int) {
  val composerImpl = composer as ComposeContextImpl
  composerImpl.startRestartGroup(-1235361591)
  // If the caller left modifier's change bits (0xe) unset, they are filled in here: 4 means
  // changed and 2 means unchanged.
  val dirty = if ((changed and 0xe) == 0) {
    (if (composerImpl.changed(modifier)) 4 else 2) or changed
  } else {
    changed
  }
  // Skips only when the masked bits equal 18 (2 | 16, both parameters known unchanged) and the
  // composer allows skipping.
  if (((if ((changed and 0x70) == 0) dirty or (if (composerImpl.changedBoolean(isCurrentKeyframe)) 32 else 16) else dirty) and 0x5b) == 18 &&
    composerImpl.isSkipping()
  ) {
    composerImpl.skipToGroupEnd()
  } else {
    val markerModifier = androidx.compose.ui.graphics.a.l(
      androidx.compose.foundation.layout.d.i(androidx.compose.foundation.layout.a.p(modifier, 2f), 12f),
      0f, 0f, 0f, 45f, null, false, 130815
    )
    val shape = CornerShapes.defaultShape
    val base = ModifierRoot.instance
    val fillModifier: UiModifier
    // The two branches use different group keys, so switching between current and not current
    // replaces the group instead of reusing its slots.
    if (isCurrentKeyframe) {
      composerImpl.startReplaceableGroup(-1014999953)
      fillModifier = androidx.compose.foundation.a.e(
        androidx.compose.foundation.a.f(base, 1f, UiColor.borderColor, shape),
        (ThemeColors.current(composerImpl).selectedColor.value as UiColor).value,
        shape
      )
      composerImpl.endGroup(false)
    } else {
      composerImpl.startReplaceableGroup(-1014999851)
      fillModifier = androidx.compose.foundation.a.e(base, ThemeColors.current(composerImpl).fillColor(), shape)
      composerImpl.endGroup(false)
    }
    androidx.compose.foundation.layout.a.d(markerModifier.then(fillModifier), composerImpl)
  }
  // When a restart scope exists, it gets a lambda that reruns this function with the same
  // arguments.
  val scope = composerImpl.endRestartGroup()
  if (scope != null) {
    scope.block = ModifierBooleanLambda(modifier, isCurrentKeyframe, changed, 1)
  }
}

/** Draws a scale segment whose height grows with the zoom scale. */
fun drawScaleSegment(modifier: UiModifier, scale: Float, composer: ComposeContext, changed: Int) {
  val composerImpl = composer as ComposeContextImpl
  composerImpl.startRestartGroup(-366131898)
  val dirty = if ((changed and 0xe) == 0) {
    (if (composerImpl.changed(modifier)) 4 else 2) or changed
  } else {
    changed
  }
  if (((if ((changed and 0x70) == 0) dirty or (if (composerImpl.changedFloat(scale)) 32 else 16) else dirty) and 0x5b) == 18 &&
    composerImpl.isSkipping()
  ) {
    composerImpl.skipToGroupEnd()
  } else {
    // Height is (100 - round(100 / scale²)) / 60 * 12. For scale 2: 100 - 25 = 75, and 75 / 60 *
    // 12 = 15. Scale 1 gives 0, and the height approaches 20 as scale grows.
    androidx.compose.foundation.layout.a.d(
      androidx.compose.foundation.a.e(
        androidx.compose.foundation.layout.d.b(
          modifier,
          (100 - (1 / (scale * scale) * 100).roundToInt()).toFloat() / 60 * 12
        ),
        UiColor.withAlpha(ThemeColors.current(composerImpl).fillColor(), 0.5f),
        CornerShapes.defaultShape
      ),
      composerImpl
    )
  }
  val scope = composerImpl.endRestartGroup()
  if (scope != null) {
    scope.block = ModifierFloatLambda(modifier, scale, changed, 1)
  }
}

/**
 * Draws the scale segments first and the keyframe markers after them in one box. Each is placed
 * horizontally at its pixel offset converted to dp.
 */
fun drawKeyframeTrack(
  modifier: UiModifier,
  currentTimeStamp: Long,
  keyframePoints: List<KeyframePoint>,
  scaleSegments: List<ScaleSegment>,
  onFrameClick: (KeyframePoint) -> Unit,
  composer: ComposeContext,
  changed: Int,
) {
  val composerImpl = composer as ComposeContextImpl
  composerImpl.startRestartGroup(-1868743746)
  val density = composerImpl.consume(UiLocals.density) as ScreenDensity
  val trackModifier = androidx.compose.foundation.layout.d.o(modifier)
  composerImpl.startReplaceableGroup(733328855)
  val measurePolicy = BoxLayouts.rememberMeasurePolicy(Alignments.boxAlignment, false, composerImpl)
  composerImpl.startReplaceableGroup(-1323940314)
  val keyHash = composerImpl.compoundKeyHash
  val localMap = composerImpl.currentLocalMap()
  val nodeFactory = UiNodeCallbacks.constructor
  val materialized = androidx.compose.ui.layout.a.i(trackModifier)
  // Nodes can only be emitted through a NodeApplier; any other applier is reported as invalid.
  if (composerImpl.applier !is NodeApplier) {
    ComposeErrors.invalidApplier()
  }
  composerImpl.startNode()
  // A new node is created only on first insertion; later compositions reuse the existing node.
  if (composerImpl.inserting) {
    composerImpl.createNode(nodeFactory)
  } else {
    composerImpl.useNode()
  }
  NodeUpdater.set(composerImpl, measurePolicy, UiNodeCallbacks.setMeasurePolicy)
  NodeUpdater.set(composerImpl, localMap, UiNodeCallbacks.setLocalMap)
  val setKeyHash = UiNodeCallbacks.setKeyHash
  // The key hash is written only on insertion or when it differs from the remembered one.
  if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
    ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
  }
  ComposeHelpers.applyModifiers(0, materialized, NodeUpdaterScope(composerImpl), composerImpl, 2058660585)
  val boxScope = androidx.compose.foundation.layout.b.a
  composerImpl.startReplaceableGroup(-1306482538)
  composerImpl.startReplaceableGroup(-2011504415)
  val itemAlignment = Alignments.itemAlignment
  val base = ModifierRoot.instance
  for (segment in scaleSegments) {
    // Scale is clamped to at least 1 so the height stays non-negative. Scale 0.5 would give 100 -
    // 400 = -300.
    drawScaleSegment(
      androidx.compose.foundation.layout.d.l(
        androidx.compose.foundation.layout.a.n(
          boxScope.a(base, itemAlignment),
          density.intToDp(segment.bounds.offset),
          0f,
          2
        ),
        density.intToDp(segment.bounds.width)
      ),
      segment.scale.coerceAtLeast(1f),
      composerImpl,
      0
    )
  }
  composerImpl.endGroup(false)
  composerImpl.startReplaceableGroup(-2011504050)
  for (keyframe in keyframePoints) {
    // Needs an exact timestamp match; a playhead between keyframes highlights no marker.
    val isCurrentKeyframe = currentTimeStamp == keyframe.timestamp
    // The marker is moved 8 dp left of the keyframe's converted offset.
    val markerModifier = androidx.compose.foundation.layout.a.n(
      boxScope.a(base, itemAlignment),
      density.intToDp(keyframe.offset) - 8,
      0f,
      2
    )
    composerImpl.startReplaceableGroup(1114707814)
    // In onFrameClick's bits (0xe000), 0x4000 forces a rebuild and 0x2000 means unchanged. Any
    // other value falls back to comparing the lambda.
    val callbackChanged = ((0xe000 and changed) xor 0x6000) > 16384 && composerImpl.changed(onFrameClick) ||
      (changed and 0x6000) == 16384
    val clickInvalid = composerImpl.changed(keyframe) or callbackChanged
    var clickValue = composerImpl.rememberedValue()
    // Rebuilt when the keyframe or the callback changes, so a click never reports a stale
    // keyframe.
    if (clickInvalid || clickValue === SlotMarkers.empty) {
      clickValue = BoundCallback(6, onFrameClick, keyframe)
      composerImpl.updateRememberedValue(clickValue)
    }
    val onKeyframeClick = clickValue as Function0<*>
    composerImpl.endGroup(false)
    drawKeyframeMarker(
      androidx.compose.foundation.a.j(markerModifier, false, onKeyframeClick, 7),
      isCurrentKeyframe,
      composerImpl,
      0
    )
  }
  composerImpl.endGroup(false)
  composerImpl.startReplaceableGroup(-2011503548)
  // Reserves the track height when there are no keyframes.
  if (keyframePoints.isEmpty()) {
    androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.b(base, 16f), composerImpl)
  }
  ComposeHelpers.endNodeGroups(composerImpl, false, false, false, true)
  composerImpl.endGroup(false)
  composerImpl.endGroup(false)
  val scope = composerImpl.endRestartGroup()
  if (scope != null) {
    scope.block = KeyframeTrackRestart(modifier, currentTimeStamp, keyframePoints, scaleSegments, onFrameClick, changed)
  }
}

/**
 * Resolves keyframe times and scale ranges to pixel positions on the currently visible timeline.
 * It then hands them to TimeLineAnimator's content.
 */
fun drawCaptionKeyframeTimeline(
  captionTimeLineState: CaptionTimeLineState,
  uiKeyframes: List<UiCaptionKeyframe>,
  currentTimeStamp: Long,
  onFrameSelected: (KeyframePoint) -> Unit,
  composer: ComposeContext,
  changed: Int,
) {
  val composerImpl = composer as ComposeContextImpl
  composerImpl.startRestartGroup(-458565147)
  val timeLineState = captionTimeLineState as CaptionTimeLineStateImpl
  val listState = (timeLineState.scrollHolder as ScrollHolder).listState
  composerImpl.startReplaceableGroup(-2054083398)
  var startIndexValue = composerImpl.rememberedValue()
  val empty = SlotMarkers.empty
  if (startIndexValue === empty) {
    // These derived states are created once and kept across recompositions.
    startIndexValue = StateFactory.derived(ListStateReader(listState, 1))
    composerImpl.updateRememberedValue(startIndexValue)
  }
  val startIndexState = startIndexValue as ObservableState<*>
  var endIndexValue = GroupHelpers.nextGroupValue(composerImpl, false, -2054083255)
  if (endIndexValue === empty) {
    endIndexValue = StateFactory.derived(ListStateReader(listState, 2))
    composerImpl.updateRememberedValue(endIndexValue)
  }
  val endIndexState = endIndexValue as ObservableState<*>
  composerImpl.endGroup(false)
  val startIndex = (startIndexState.value as Number).toInt()
  val endIndex = (endIndexState.value as Number).toInt()
  composerImpl.startReplaceableGroup(-2054083119)
  val keyframesChanged = composerImpl.changed(uiKeyframes)
  // The visible indices act only as invalidation keys. Scrolling changes them and forces the
  // offsets to be recomputed, because the body reads listState directly.
  val pointsInvalid = composerImpl.changedInt(startIndex) or keyframesChanged or composerImpl.changedInt(endIndex)
  var pointsValue = composerImpl.rememberedValue()
  if (pointsInvalid || pointsValue === empty) {
    // Maps each keyframe's timestamp to a pixel offset within the visible timeline items.
    val resolvedKeyframes = ArrayList<KeyframePoint>()
    for (uiKeyframe in uiKeyframes) {
      // Each UiCaptionKeyframe needs at least one keyframe, or last() throws. Its latest
      // keyframe's time is used.
      val timeStamp = (uiKeyframe.keyframes.last() as ZoomAnimationKeyframe).time
      val blocks = timeLineState.blocks()
      val indexOffset = listState.firstVisibleIndex() - TimelineLayouts.headerCount(listState)
      val layoutInfo = listState.layoutInfo() as ListLayoutInfoImpl
      val offset: Int?
      if (!layoutInfo.visibleItems.isEmpty()) {
        // Scans blocks backwards for the last one starting at or before the timestamp. The result
        // is -1 when the timestamp precedes every block.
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
        val visibleItems = layoutInfo.visibleItems
        // indexOffset maps a block index to a visible-item index. Keyframes whose block is off
        // screen, or that have no block, get no point and are dropped.
        if (blockIndex <= visibleItems.lastIndex + indexOffset && blockIndex >= indexOffset) {
          val item = visibleItems[maxOf(indexOffset, blockIndex) - indexOffset] as ListItemImpl
          val itemSize = item.size
          val block = blocks[blockIndex] as TimeBlock
          // Example: block start 1000, duration 500, timestamp 1250 and item size 200 give 0.5 ×
          // 200 = 100 px. The fraction is clamped to stay within the item.
          val progress = ((timeStamp - block.start).toFloat() / block.duration).coerceIn(0f, 1f) * itemSize
          // Subtracting viewportStart makes the offset relative to the visible area.
          offset = item.offset + progress.toInt() - layoutInfo.viewportStart
        } else {
          offset = null
        }
      } else {
        offset = null
      }
      val point = if (offset != null) KeyframePoint(offset, timeStamp) else null
      if (point != null) {
        resolvedKeyframes.add(point)
      }
    }
    pointsValue = StateFactory.mutable(resolvedKeyframes)
    composerImpl.updateRememberedValue(pointsValue)
  }
  val pointsState = pointsValue as MutableObservableState<*>
  composerImpl.endGroup(false)
  composerImpl.startReplaceableGroup(-2054082305)
  val segmentsInvalid = composerImpl.changed(uiKeyframes)
  var segmentsValue = composerImpl.rememberedValue()
  if (segmentsInvalid || segmentsValue === empty) {
    // Collects the time ranges with a non-neutral zoom scale.
    val scaleSegments = ArrayList<Pair<LongRange, Float>>()
    var segmentStartTimestamp = 0L
    var previousScale = 1f
    // Walks the keyframes in the comparator's order. Each scale change closes the range from the
    // previous start until the change time, and the range is kept only if its scale was not 1.
    // Example: scales 1 at 0, 2 at 1000 and 1 at 3000 give one range, 1000 until 3000, at scale 2.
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
      // If the last keyframe's scale is not 1, its range is left open until Long.MAX_VALUE.
      if (keyframeIndex == uiKeyframes.lastIndex && scale.x != 1f) {
        scaleSegments.add((segmentStartTimestamp until Long.MAX_VALUE) to scale.x)
      }
    }
    segmentsValue = StateFactory.mutable(scaleSegments)
    composerImpl.updateRememberedValue(segmentsValue)
  }
  val segmentsState = segmentsValue as MutableObservableState<*>
  composerImpl.endGroup(false)
  val density = composerImpl.consume(UiLocals.density) as ScreenDensity
  val segmentsList = segmentsState.value as List<*>
  val startIndex1 = (startIndexState.value as Number).toInt()
  val endIndex1 = (endIndexState.value as Number).toInt()
  composerImpl.startReplaceableGroup(-2054082102)
  // Keyed on the visible indices too, so scrolling maps the same time ranges to new pixel spans.
  val boundsInvalid = composerImpl.changed(segmentsList) or composerImpl.changedInt(startIndex1) or
    composerImpl.changedInt(endIndex1)
  var boundsValue = composerImpl.rememberedValue()
  if (boundsInvalid || boundsValue === empty) {
    // Converts the scale time ranges to pixel spans on the visible timeline.
    val scaleSegmentsWithFrames = ArrayList<ScaleSegment>()
    @Suppress("UNCHECKED_CAST")
    for (pair in segmentsState.value as List<Pair<LongRange, Float>>) {
      val range = pair.component1()
      val scale = pair.component2()
      var span: PixelSpan? = TimelineSpans.spanFor(
        timeLineState.blocks(),
        listState.firstVisibleIndex() - TimelineLayouts.headerCount(listState),
        listState.layoutInfo(),
        range,
        -density.dpToPx(5f).roundToInt()
      )
      // Ranges that come back as PixelSpan.none are dropped.
      if (span == PixelSpan.none) {
        span = null
      }
      val segment = if (span != null) ScaleSegment(scale, span) else null
      if (segment != null) {
        scaleSegmentsWithFrames.add(segment)
      }
    }
    boundsValue = StateFactory.mutable(scaleSegmentsWithFrames)
    composerImpl.updateRememberedValue(boundsValue)
  }
  val boundsState = boundsValue as MutableObservableState<*>
  composerImpl.endGroup(false)
  TimeLineAnimator(
    captionTimeLineState,
    ComposableLambdas.wrap(
      composerImpl,
      -1284797056,
      KeyframeTrackContent(currentTimeStamp, onFrameSelected, pointsState, boundsState)
    ),
    composerImpl,
    (changed and 0xe) or 0x30,
    0
  )
  val scope = composerImpl.endRestartGroup()
  if (scope != null) {
    scope.block = CaptionTimelineRestart(captionTimeLineState, uiKeyframes, currentTimeStamp, onFrameSelected, changed)
  }
}
