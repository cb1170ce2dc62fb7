/*
 * Drives a value animated along a keyframe track. The track type is fixed by the keyframe count.
 * setProgress clamps and stores the progress, then notifies listeners when the track reports a
 * change. getValue maps the progress through the current segment's interpolator and lets the
 * subclass interpolate. attachOwner keeps a two-way link with an owner, and while an owner is set,
 * getValue never reuses its cached value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class KeyframeAnimation {
    public final KeyframeTrack keyframes;
    public final ArrayList<ProgressListener> listeners = new ArrayList<>(1);
    public ColorStateProvider owner;
    public boolean paused = false;
    public float progress = 0f;
    public Object cachedValue = null;
    public float minProgress = -1f;
    public float maxProgress = -1f;

    public Object getValue() {
        // Without an owner, reuse the cached value while the keyframes report it as still valid.
        float interpolatedProgress = getInterpolatedProgress();

        if (this.owner == null && this.keyframes.isCachedValueValid(interpolatedProgress)) {
            return this.cachedValue;
        }

        Object value = interpolate(getCurrentSegment(), interpolatedProgress);
        this.cachedValue = value;
        return this.cachedValue;
    }

    /**
     * An empty list gives a CodecCompat track and a single keyframe gives a SingleKeyframeTrack.
     * Larger lists get a MixSettings whose cache is reset and whose current keyframe is looked up
     * at progress 0.
     */
    public KeyframeAnimation(List<? extends KeyframeEntry> keyframes) {
        KeyframeTrack track;
        if (keyframes.isEmpty()) {
            track = new CodecCompat();
        } else if (keyframes.size() == 1) {
            track = new SingleKeyframeTrack(keyframes);
        } else {
            MixSettings mix = new MixSettings();
            mix.cachedKeyframe = null;
            mix.cachedProgress = -1.0F;
            mix.keyframes = keyframes;
            mix.currentKeyframe = mix.findKeyframe(0.0F);
            track = mix;
        }
        this.keyframes = track;
    }

    public void setProgress(float progress) {
        if (this.keyframes.isEmpty()) {
            return;
        }
        // The bounds are fetched lazily, with -1 as the "not yet read" marker. For example, with a
        // track spanning 0.2 to 0.8, a request of 0.9 is stored as 0.8.
        if (this.minProgress == -1f) {
            this.minProgress = this.keyframes.getStartProgress();
        }
        // Clamp the progress to the keyframes' range.
        if (progress < this.minProgress) {
            if (this.minProgress == -1f) {
                this.minProgress = this.keyframes.getStartProgress();
            }
            progress = this.minProgress;
        } else if (progress > getMaxProgress()) {
            progress = getMaxProgress();
        }

        if (progress == this.progress) {
            // Nothing to do when the progress is unchanged.
            return;
        }

        this.progress = progress;
        // Listeners run only when the track reports a change for the new progress.
        if (this.keyframes.updateProgress(progress)) {
            notifyListeners();
        }
    }

    public void notifyListeners() {
        // The size is read on every pass, so a listener added during a callback is also called in
        // the same round.
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onValueChanged();
        }
    }

    public abstract Object interpolate(KeyframeEntry keyframe, float keyframeProgress);

    public final KeyframeEntry getCurrentSegment() {
        KeyframeEntry segment = this.keyframes.getCurrentKeyframe();
        TraceSection.end();
        return segment;
    }

    /**
     * Returns the linear progress (without the interpolator applied to it) within
     * the current keyframe.
     */
    public final float getLinearProgress() {
        if (this.paused) {
            return 0f;
        }
        KeyframeEntry currentSegment = getCurrentSegment();
        if (currentSegment.isStatic()) {
            return 0f;
        }
        // This is the fraction of the way through the current segment; for example, a segment from
        // 0.2 to 0.6 at progress 0.3 gives 0.25.
        return (this.progress - currentSegment.getStartProgress()) / (currentSegment.getEndProgress() - currentSegment.getStartProgress());
    }

    public final float getInterpolatedProgress() {
        KeyframeEntry currentSegment = getCurrentSegment();
        if (currentSegment.isStatic()) {
            return 0f;
        }
        return currentSegment.interpolator.getInterpolation(getLinearProgress());
    }

    public float getMaxProgress() {
        if (this.maxProgress == -1f) {
            this.maxProgress = this.keyframes.getEndProgress();
        }
        return this.maxProgress;
    }

    public final void addListener(ProgressListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Clears the previous owner's back-reference before linking the new one, so only one owner
     * points at this animation. Passing null simply detaches.
     */
    public final void attachOwner(ColorStateProvider owner) {
        if (this.owner != null) {
            this.owner.animation = null;
        }

        this.owner = owner;
        if (this.owner != null) {
            owner.animation = this;
        }
    }
}
