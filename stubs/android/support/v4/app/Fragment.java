/*
 * Stand-in for the support library's Fragment name (com.android.support is not served on Maven Central).
 * arouter-compiler 1.5.2 looks this type up (kapt, while it sorts @Route targets); in the program's own build
 * Jetifier rewrites that lookup to androidx.fragment.app.Fragment. ARouter's own classes are rewritten to AndroidX
 * by the build (tools/AndroidPrep.java, register); nothing extends or uses this class.
 */
package android.support.v4.app;

public class Fragment {
}
