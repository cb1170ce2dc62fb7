/*
 * Contract for adding and removing listeners for picture-in-picture mode changes.
 */
package unnamed;

public interface PictureInPictureListenerRegistry {
    void addOnPictureInPictureModeChangedListener(PictureInPictureModeListener pictureInPictureModeListener);

    void removeOnPictureInPictureModeChangedListener(PictureInPictureModeListener pictureInPictureModeListener);
}
