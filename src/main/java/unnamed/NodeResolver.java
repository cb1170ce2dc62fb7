/*
 * Holds a root Node; resolve returns null unless an implementation overrides it.
 */
package unnamed;

public interface NodeResolver {
    Node getRoot();

    default Node resolve(Node node, Node node2, Node node3) {
        return null;
    }

    void setRoot(Node node);
}
