package unnamed

/** How a zoom reaches its target: [Gradual] eases over ZOOM_DURATION_MS, [Instant] cuts to it. */
enum class EasingMode {
    Gradual,
    Instant,
}
