/*
 * Builds the ordered array of media extractors to try for one input. The type suggested by the
 * Content-Type header goes first, then the type suggested by the URI, then every remaining type in
 * the fixed extractorOrder. Each call creates fresh instances configured from the current
 * optimizeParsing, flagsProvider and flags fields. The setters and the build are synchronized on
 * the factory, so a settings change never lands partway through a build. When optimizeParsing is
 * on, most results are wrapped in WrappedExtractor with the shared flagsProvider.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    public int flags;
    public FlagsProvider flagsProvider = new CryptoHelper(0);
    public static final ColorStateProvider primaryFactory = new ColorStateProvider(new PayloadCreator(25));
    public static final ColorStateProvider secondaryFactory = new ColorStateProvider(new PayloadCreator(26));
    /**
     * Fallback order for types not matched by the header or the URI. Type 13 is absent here and
     * addExtractors ignores it, so it never yields an extractor.
     */
    public static final int[] extractorOrder = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21};
    public boolean optimizeParsing = true;
    /**
     * The type 11 case fills this in the first time it is needed, and later builds reuse it.
     */
    public PayloadFactory payloadFactory;

    @Override
    public final synchronized Extractor[] createExtractors() {
        // The no-argument form has no headers and an empty URI, so the order comes only from
        // typeFromUri on Uri.EMPTY and from extractorOrder.
        return createExtractors(Uri.EMPTY, new HashMap());
    }

    @Override
    public final synchronized Extractor[] createExtractors(Uri uri, Map map) {
        ArrayList arrayList;
        // Capacity 21 matches the length of extractorOrder. Type 8 adds two extractors, so the
        // list can grow beyond it.
        arrayList = new ArrayList(21);
        List contentTypes = (List) map.get("Content-Type");
        // Only the first Content-Type value is used, and a missing or empty list passes null. A
        // result of -1 means no type was recognised, so nothing is added here.
        int extractorType = ComposerSetters.typeFromContentType(contentTypes != null && !contentTypes.isEmpty() ? (String) contentTypes.get(0) : null);
        if (extractorType != -1) {
            addExtractors(extractorType, arrayList);
        }
        int extractorType2 = ComposerSetters.typeFromUri(uri);
        // A URI type equal to the header type is skipped so its extractor is not added twice.
        // Example: if both resolve to type 8, its two extractors appear once, at the front.
        if (extractorType2 != -1 && extractorType2 != extractorType) {
            addExtractors(extractorType2, arrayList);
        }
        for (int currentType : extractorOrder) {
            // Types already placed at the front are skipped, so each type contributes at most once
            // per call.
            if (!(currentType == extractorType || currentType == extractorType2)) {
                addExtractors(currentType, arrayList);
            }
        }
        Extractor[] extractors = new Extractor[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            Extractor extractor = (Extractor) arrayList.get(i);
            // With optimizeParsing on, every extractor whose delegate is not one of these five
            // classes is wrapped with the current flagsProvider. Those five already receive
            // flagsProvider through their constructors. With optimizeParsing off, all extractors
            // are returned unwrapped.
            if (this.optimizeParsing && !(extractor.getDelegate() instanceof TypeEightExtractor) && !(extractor.getDelegate() instanceof TypeEightCompanionExtractor) && !(extractor.getDelegate() instanceof TypeElevenExtractor) && !(extractor.getDelegate() instanceof TypeSixteenExtractor) && !(extractor.getDelegate() instanceof TypeSixExtractor)) {
                FlagsProvider flagsProvider2 = this.flagsProvider;
                extractor = new WrappedExtractor(extractor, flagsProvider2);
            }
            extractors[i] = extractor;
        }
        return extractors;
    }

    /**
     * Appends the extractor or extractors for one type to the list, and unknown types, including
     * 13, add nothing. It is called from createExtractors while that method holds the factory
     * lock.
     */
    public final void addExtractors(int i, ArrayList arrayList) {
        switch (i) {
            case 0:
                arrayList.add(new TypeZeroExtractor());
                return;
            case 1:
                arrayList.add(new TypeOneExtractor());
                return;
            case 2:
                arrayList.add(new TypeTwoExtractor());
                return;
            case 3:
                arrayList.add(new TypeThreeExtractor());
                return;
            case 4:
                ColorStateProvider colorStateProvider = primaryFactory;
                Object[] objArr = {0};
                // If primaryFactory yields nothing, a TypeFourExtractor is added instead, so type
                // 4 always contributes one extractor.
                Extractor create = colorStateProvider.create(objArr);
                if (create != null) {
                    arrayList.add(create);
                    return;
                } else {
                    arrayList.add(new TypeFourExtractor());
                    return;
                }
            case 5:
                arrayList.add(new TypeFiveExtractor());
                return;
            case 6:
                Object obj = TypeSixExtractor.CONSTANT;
                FlagsProvider flagsProvider2 = this.flagsProvider;
                int i2 = 0;
                // The constructor flag is 0 when optimizeParsing is on and 2 when it is off. Cases
                // 8, 11 and 16 follow the same pattern with their own values.
                if (!this.optimizeParsing) {
                    i2 = 2;
                }
                arrayList.add(new TypeSixExtractor(i2, flagsProvider2));
                return;
            case 7:
                arrayList.add(new TypeSevenExtractor());
                return;
            case 8:
                Object obj2 = TypeEightExtractor.KEY;
                FlagsProvider flagsProvider3 = this.flagsProvider;
                int i3 = 0;
                if (!this.optimizeParsing) {
                    i3 = 32;
                }
                arrayList.add(new TypeEightExtractor(i3, flagsProvider3));
                FlagsProvider flagsProvider4 = this.flagsProvider;
                int i4 = 0;
                if (!this.optimizeParsing) {
                    i4 = 16;
                }
                arrayList.add(new TypeEightCompanionExtractor(i4, flagsProvider4));
                return;
            case 9:
                arrayList.add(new TypeNineExtractor());
                return;
            case 10:
                arrayList.add(new TypeTenExtractor());
                return;
            case 11:
                if (this.payloadFactory == null) {
                    ConfigHolder configHolder = ConfigProvider.defaultConfig;
                    this.payloadFactory = PayloadFactory.DEFAULT;
                }
                int i5 = 0;
                if (!this.optimizeParsing) {
                    i5 = 1;
                }
                // Each build gets a fresh TimeOffset of 0 and a new PayloadHolder around the
                // cached payloadFactory.
                arrayList.add(new TypeElevenExtractor(1, i5, this.flagsProvider, new TimeOffset(0L), new PayloadHolder(0, this.payloadFactory)));
                return;
            case 12:
                arrayList.add(new TypeTwelveExtractor());
                return;
            case 13:
            default:
                return;
            case 14:
                int i6 = this.flags;
                arrayList.add(new TypeFourteenExtractor(i6));
                return;
            case 15:
                Extractor create2 = secondaryFactory.create();
                // Unlike type 4, a null result from secondaryFactory is not replaced, so type 15
                // may add nothing.
                if (create2 != null) {
                    arrayList.add(create2);
                    return;
                }
                return;
            case 16:
                int i7 = 0;
                if (!this.optimizeParsing) {
                    i7 = 1;
                }
                FlagsProvider flagsProvider5 = this.flagsProvider;
                arrayList.add(new TypeSixteenExtractor(i7, flagsProvider5));
                return;
            case 17:
                arrayList.add(new TwoModeExtractor(1));
                return;
            case 18:
                arrayList.add(new ThreeModeExtractor(2));
                return;
            case 19:
                arrayList.add(new TwoModeExtractor(0));
                return;
            case 20:
                arrayList.add(new ThreeModeExtractor(1));
                return;
            case 21:
                arrayList.add(new ThreeModeExtractor(0));
                return;
        }
    }

    @Override
    public final synchronized void setOptimizeParsing(boolean z) {
        this.optimizeParsing = z;
    }

    @Override
    public final synchronized void setFlagsProvider(FlagsProvider flagsProvider2) {
        // The provider is captured by constructors and WrappedExtractor at build time, so only
        // later builds see the new one.
        this.flagsProvider = flagsProvider2;
    }
}
