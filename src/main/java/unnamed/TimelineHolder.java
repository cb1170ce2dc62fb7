/*
 * Pairs a fixed value with the timeline taken from a builder at construction. The timeline field
 * can still be reassigned, and getTimeline returns the current reference.
 */
package unnamed;

public final class TimelineHolder implements KeyedValue {
    public final Object value;
    public MediaTimeline timeline;
    public TimelineHolder(Object obj, Builder builder){
        this.value = obj;
        this.timeline = builder.timeline;
    }

    @Override
    public final Object getValue(){
        return this.value;
    }

    @Override
    public final MediaTimeline getTimeline(){
        return this.timeline;
    }
}
