/*
 * Two media kinds, PHOTO and VIDEO.
 */
package unnamed;

public enum MediaType2 {

    PHOTO,

    VIDEO

}
