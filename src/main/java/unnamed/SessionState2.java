/*
 * Holds mutable session flags, an index starting at -1, and an options holder.
 */
package unnamed;

public final class SessionState2
{
    public final OptionsHolder buffer = new OptionsHolder();
    public int index = -1;
    public boolean dirty;
    public boolean closed;
    public boolean enabled;
}
