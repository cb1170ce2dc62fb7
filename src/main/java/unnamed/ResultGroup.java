/*
 * Immutable holder of a header, an entry list, a source and a token string. The list is stored
 * exactly as passed, without copying.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ResultGroup {

    public static final int ZERO;
    public final ResultHeader header;
    public final List entries;
    public final ResultSource source;
    public final String token;

    static {
        ZERO = 0;
        Collections.unmodifiableList((List) new ItemCollector(11).items);
    }

    public ResultGroup(ResultHeader header, List entries, ResultSource source, String token) {
        this.header = header;
        this.entries = entries;
        this.source = source;
        this.token = token;
    }
}
