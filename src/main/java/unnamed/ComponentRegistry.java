/*
 * Copies an AbstractStreamConsumer's component lists into editable lists and lets callers append
 * decoders and fetcher factories, each paired with the class it applies to.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public final class ComponentRegistry {
    public final List decoders;
    public final List encoders;
    public final List listeners;
    public final List renderers;
    public final List sources;

    /**
     * Each list is a new mutable copy, so later additions leave the consumer's lists untouched;
     * sources come from keyers, decoders from mappers, renderers from fetchers, encoders from
     * decoders and listeners from interceptors.
     */
    public ComponentRegistry(AbstractStreamConsumer abstractStreamConsumer) {
        this.sources = CollectionsKt.toMutableList((Collection) abstractStreamConsumer.keyers);
        this.decoders = CollectionsKt.toMutableList((Collection) abstractStreamConsumer.mappers);
        this.renderers = CollectionsKt.toMutableList((Collection) abstractStreamConsumer.fetchers);
        this.encoders = CollectionsKt.toMutableList((Collection) abstractStreamConsumer.decoders);
        this.listeners = CollectionsKt.toMutableList((Collection) abstractStreamConsumer.interceptors);
    }

    public final void addDecoder(Decoder decoder, Class cls) {
        // Stored as a Kotlin Pair of decoder and class, appended after the copied entries.
        this.decoders.add(TuplesKt.to(decoder, cls));
    }

    public final void addEncoder(FetcherFactory fetcherFactory, Class cls) {
        // The factory goes into the list copied from the consumer's decoders.
        this.encoders.add(TuplesKt.to(fetcherFactory, cls));
    }
}
