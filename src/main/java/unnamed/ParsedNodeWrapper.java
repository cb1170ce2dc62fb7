/*
 * Wraps a ParsedNode in the NodeWrapper base and adds no behavior.
 */
package unnamed;

public final class ParsedNodeWrapper extends NodeWrapper {
    public ParsedNodeWrapper(ParsedNode node) {
        super(node);
    }

}
