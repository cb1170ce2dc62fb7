package unnamed

/**
 * A BI event as the aggregator files it: its id and type, the month it belongs to and the index
 * it is sent to (null for the default one).
 */
interface Trackable {
    val id: String
    val type: String
    val yearAndMonth: String
    val customizedIndex: String?
    val parentId: String?
}
