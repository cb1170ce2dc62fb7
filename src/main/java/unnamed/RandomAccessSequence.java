/*
 * Abstract sequence base marked with RandomAccess, which tells generic list algorithms that
 * indexed access is fast.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class RandomAccessSequence extends BaseSequence implements RandomAccess, CollectionMarker {}
