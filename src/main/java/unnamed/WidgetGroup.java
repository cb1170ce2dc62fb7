/*
 * Holds layout widgets that are measured together along one orientation. merge moves this group's
 * widgets into another group and records that group's id. prune then folds the group into each
 * listed group with that id and drops it from the list when it is empty. measure runs the shared
 * Solver over the container and the widgets, keeps one SolverNode snapshot per widget, and returns
 * the container's extent.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WidgetGroup {
    public ArrayList widgets;
    public int groupId;
    public static int idCounter;
    public int orientation;
    public int currentGroupId;
    public ArrayList solverNodes;

    public final void prune(ArrayList arrayList) {
        int size = this.widgets.size();
        // A currentGroupId of -1 means no merge target. Otherwise every listed group whose groupId
        // matches receives this group's widgets.
        if (this.currentGroupId != -1 && size > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                WidgetGroup widgetGroup = (WidgetGroup) arrayList.get(i);
                if (this.currentGroupId == widgetGroup.groupId) {
                    this.merge(this.orientation, widgetGroup);
                }
            }
        }
        // The size was read before merging; only a group that had no widgets removes itself from
        // the list.
        if (size == 0) {
            arrayList.remove(this);
        }
    }

    /**
     * Order matters: reset, add the container before its widgets, apply chains only along the
     * requested orientation when the container has any, then minimize. Solver exceptions are
     * printed and swallowed, so measurement continues with the solver's current values.
     */
    public final int measure(Solver solver, int orientation) {
        int i;
        int j;
        WidgetGroup widgetGroup = this;
        ArrayList arrayList = widgetGroup.widgets;
        int size = arrayList.size();
        // An empty group returns 0 without touching the solver, so solverNodes keeps its previous
        // contents.
        if (size == 0) {
            return 0;
        }
        // The first widget's parent is taken as the container for the whole group.
        ContainerWidget containerWidget = (ContainerWidget) ((LayoutWidget) arrayList.get(0)).parent;
        solver.reset();
        containerWidget.addToSolver(solver, false);
        for (j = 0; j < arrayList.size(); j++) {
            ((LayoutWidget) arrayList.get(j)).addToSolver(solver, false);
        }
        if (orientation == 0 && containerWidget.horizontalChainCount > 0) {
            ComposableLambdas.applyChains(containerWidget, solver, arrayList, 0);
        }
        if (orientation == 1 && containerWidget.verticalChainCount > 0) {
            ComposableLambdas.applyChains(containerWidget, solver, arrayList, 1);
        }
        try {
            solver.minimize();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        widgetGroup.solverNodes = new ArrayList();
        for (j = 0; j < arrayList.size(); j++) {
            LayoutWidget widget = (LayoutWidget) arrayList.get(j);
            SolverNode solverNode = new SolverNode();
            solverNode.group = widgetGroup;
            // The node holds the widget weakly, so the snapshot alone does not keep it alive.
            solverNode.widget = new WeakReference(widget);
            solverNode.left = Solver.getObjectValue(widget.left);
            solverNode.top = Solver.getObjectValue(widget.top);
            solverNode.right = Solver.getObjectValue(widget.right);
            solverNode.bottom = Solver.getObjectValue(widget.bottom);
            solverNode.baseline = Solver.getObjectValue(widget.baseline);
            // Recorded before the parameter is reused below to hold the right or bottom edge
            // value.
            solverNode.orientation = orientation;
            widgetGroup.solverNodes.add(solverNode);
        }
        // Orientation 0 measures left to right and any other value top to bottom; for example,
        // left 16 and right 336 return 320. The solver is reset after reading, so the next measure
        // starts empty.
        if (orientation == 0) {
            i = Solver.getObjectValue(containerWidget.left);
            orientation = Solver.getObjectValue(containerWidget.right);
            solver.reset();
        } else {
            i = Solver.getObjectValue(containerWidget.top);
            orientation = Solver.getObjectValue(containerWidget.bottom);
            solver.reset();
        }
        return orientation - i;
    }

    /**
     * Adds this group's widgets to the target, skipping ones already present. Every widget,
     * including those skipped, gets the target's id: in the horizontal field for orientation 0,
     * otherwise the vertical one.
     */
    public final void merge(int orientation, WidgetGroup widgetGroup) {
        for (LayoutWidget widget : (ArrayList<LayoutWidget>) this.widgets) {
            ArrayList arrayList = widgetGroup.widgets;
            if (!arrayList.contains(widget)) {
                arrayList.add(widget);
            }
            int i = widgetGroup.groupId;
            if (orientation == 0) {
                widget.horizontalGroupId = i;
            } else {
                widget.verticalGroupId = i;
            }
        }
        // Storing the target id lets prune later find the group this one was folded into.
        this.currentGroupId = widgetGroup.groupId;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        int i = this.orientation;
        // For orientation 1, id 4 and widgets a and b this builds "Vertical [4] < a b", then
        // passes it with " >" to ObjectUtils.concatStrings.
        String str = i == 0 ? "Horizontal" : i == 1 ? "Vertical" : i == 2 ? "Both" : "Unknown";
        stringBuilder.append(str);
        stringBuilder.append(" [");
        stringBuilder.append(this.groupId);
        stringBuilder.append("] <");
        String stringBuilder2 = stringBuilder.toString();
        for (LayoutWidget widget : (ArrayList<LayoutWidget>) this.widgets) {
            StringBuilder sb = new StringBuilder();
            sb.append(stringBuilder2);
            sb.append(" ");
            sb.append(widget.name);
            stringBuilder2 = sb.toString();
        }
        return ObjectUtils.concatStrings(stringBuilder2, " >");
    }
}
