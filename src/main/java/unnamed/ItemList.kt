/*
 * Marker interface that extends List<Any?> and adds no members.
 */
package unnamed

interface ItemList: List<Any?> {

}
