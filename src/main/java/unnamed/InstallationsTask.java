/*
 * Runnable that carries a result callback, the installations plugin and an argument map, and on
 * run passes all three to one of four static plugin handlers. The integer type, set when the task
 * is built, makes that choice, so the same class serves four operations.
 */
package unnamed;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.Map;

public final class InstallationsTask implements Runnable {
    public final int type;
    public final FirebaseInstallationsPlugin plugin;
    public final ResultCallback result;
    public final Map arguments;

    /**
     * This constructor always sets type 0, so run calls handler c.
     */
    public InstallationsTask(ResultCallback result, FirebaseInstallationsPlugin plugin, Map arguments) {
        this.type = 0;
        this.plugin = plugin;
        this.result = result;
        this.arguments = arguments;
    }

    /**
     * The parameter order differs from the other constructor; callers supply the type explicitly.
     */
    public InstallationsTask(FirebaseInstallationsPlugin plugin, Map arguments, ResultCallback result, int type) {
        this.type = type;
        this.plugin = plugin;
        this.arguments = arguments;
        this.result = result;
    }

    @Override
    public final void run() {
        // The type selects which plugin handler runs.
        switch (type) {
            case 0:
                FirebaseInstallationsPlugin.c(result, plugin, arguments);
                return;
            case 1:
                FirebaseInstallationsPlugin.b(result, plugin, arguments);
                return;
            case 2:
                FirebaseInstallationsPlugin.d(result, plugin, arguments);
                return;
            // Any type other than 0, 1 or 2, including negative values, falls through to handler
            // e.
            default:
                FirebaseInstallationsPlugin.e(result, plugin, arguments);
                return;
        }
    }
}
