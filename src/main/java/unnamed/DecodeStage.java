/*
 * Fixed set of stages, and the declaration order sets each constant's ordinal.
 */
package unnamed;

public enum DecodeStage {
    INITIALIZE,
    RESOURCE_CACHE,
    DATA_CACHE,
    SOURCE,
    ENCODE,
    FINISHED;
}
