package unnamed

/** The floating teleprompter window's menu buttons, as its button click handler reports them. */
enum class TeleprompterMenuAction {
    Restart,
    Setting,
    Collapse,
    Switch,
    VIP,
}
