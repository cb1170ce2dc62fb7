package unnamed

/**
 * The countdown before a take or a teleprompter session, in seconds (the record settings offer 3, 7,
 * 10 and 15); stored by name.
 */
enum class CountdownTime(val value: Int) {
    ThreeSeconds(3),
    SevenSeconds(7),
    TenSeconds(10),
    FifteenSeconds(15),
}
