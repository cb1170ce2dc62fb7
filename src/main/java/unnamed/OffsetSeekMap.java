/*
 * Sends seek queries to seekMap and returns both resulting points with offset.value added to their
 * position and their time left unchanged. The forwarded index is handed to the superclass.
 */
package unnamed;

public final class OffsetSeekMap extends ForwardingSeekIndex {
    public final TimeOffset offset;
    public final SeekIndex seekMap;

    // Shifts the positions reported by the wrapped index by the offset.
    public OffsetSeekMap(
            TimeOffset offset, SeekIndex forwarded, SeekIndex seekMap) {
        super(forwarded);
        this.offset = offset;
        this.seekMap = seekMap;
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        SeekPointPair seekPoints = seekMap.getSeekPoints(timeUs);
        // Example: with an offset of 1000, points at positions 0 and 4096 become 1000 and 5096.
        return new SeekPointPair(offsetSeekPoint(seekPoints.first), offsetSeekPoint(seekPoints.second));
    }

    private SeekPosition offsetSeekPoint(SeekPosition seekPoint) {
        return new SeekPosition(
                seekPoint.time, seekPoint.position + offset.value);
    }
}
