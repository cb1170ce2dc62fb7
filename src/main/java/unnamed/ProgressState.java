/*
 * Stateless SaveState marker. Every instance equals every other, hashes to the same constant and
 * prints as Progress, and INSTANCE is shared for reuse.
 */
package unnamed;

public final class ProgressState extends SaveState
{
	public static final ProgressState INSTANCE = new ProgressState();
	
	public final boolean equals(Object other)
	{
		return other instanceof ProgressState;
	}
	
	public final int hashCode()
	{
		return -1528473884;
	}
	
	public final String toString()
	{
		return "Progress";
	}
}
