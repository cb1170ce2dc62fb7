package unnamed

/**
 * The editor's bottom panel: Default shows the timeline and the menu bar; the others are its
 * sub-panels (caption style, trim, noise reduction, captions and their revision, keyword highlight,
 * virtual background, sound, video speed, zoom). Overlay is a selected b-roll clip's editing, which
 * the panel leaves to the screen.
 */
enum class EditorOverlay {
    Default, Overlay, OnStyle, Audio, EffectPanel, Captions, Revise, ReviseOutside, Highlight, VirtualBg, Sound, VideoSpeed, Zoom,
}
