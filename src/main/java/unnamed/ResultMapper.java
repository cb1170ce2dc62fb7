/*
 * Maps any input to RowColumnParentData, reusing the input when it already is one and otherwise
 * creating a new one, then sets its crossAxisAlignment to a ValueWrapper around scope.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public final class ResultMapper extends AbstractCoroutine2 implements Function12 {
    public CoroutineScope scope;

    @Override
    public final Object apply(Object obj) {
        RowColumnParentData rowColumnParentData = null;
        if (obj instanceof RowColumnParentData) {
            rowColumnParentData = (RowColumnParentData)obj;
        }
        if (rowColumnParentData == null) {
            rowColumnParentData = new RowColumnParentData();
        }
        // Replaces any existing alignment; scope is read at call time, so it must be assigned
        // before apply runs.
        rowColumnParentData.crossAxisAlignment = new ValueWrapper(this.scope);
        return rowColumnParentData;
    }
}
