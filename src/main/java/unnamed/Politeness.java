/*
 * Value class holding an int level that prints as Polite for 0, Assertive for 1 and Unknown
 * otherwise. Equality and hashing use only that int.
 */
package unnamed;

public final class Politeness
{
	public final int value;
	
	/**
	 * This is the only constructor and it fixes value at 0, so every instance prints Polite and
	 * all instances are equal.
	 */
	public Politeness() {
		this.value = 0;
	}
	
	public final boolean equals(Object other)
	{
		return other instanceof Politeness && value == ((Politeness) other).value;
	}
	
	public final int hashCode()
	{
		return Integer.hashCode(value);
	}
	
	public final String toString()
	{
		return value == 0 ? "Polite" : (value == 1 ? "Assertive" : "Unknown");
	}
}
