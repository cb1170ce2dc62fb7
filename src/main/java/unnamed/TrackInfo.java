/*
 * Mutable record of a track's timing, playback mode, speed and labels. Mode starts as SINGLE,
 * speed as 1.0, and kind is fixed at NONE.
 */
package unnamed;

public final class TrackInfo {
    public boolean enabled;
    public PlaybackMode mode;
    public long offset;
    public long position;
    public long duration;
    public long total;
    public String tag;
    public String title;
    public String subtitle;
    public final TrackKind kind = TrackKind.NONE;
    public double speed = 1.0;

    /**
     * Position plus duration; for example, position 1000 and duration 500 end at 1500.
     */
    public final long getEnd() {
        return this.position + this.duration;
    }

    public TrackInfo() {
        this.mode = PlaybackMode.SINGLE;
    }

    @Override
    public final String toString() {
        // Concatenates title, subtitle, timing, mode, kind, flag, speed and offset in a fixed
        // order, then hands the builder and total to AndroidUtil.concat.
        StringBuilder sb = new StringBuilder();
        sb.append(this.title);
        sb.append(this.subtitle);
        sb.append("");
        sb.append(this.position);
        sb.append("");
        sb.append(this.duration);
        sb.append("");
        sb.append(this.mode.name());
        sb.append("");
        sb.append(this.kind.name());
        sb.append("");
        sb.append(this.enabled);
        sb.append("0.00.00.0");
        sb.append(this.speed);
        sb.append("");
        sb.append(this.offset);
        sb.append("");
        return AndroidUtil.concat(sb, this.total, "");
    }
}
