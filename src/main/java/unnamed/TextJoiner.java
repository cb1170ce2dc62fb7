/*
 * Joins items into text with a separator between them. Each item is converted with toString unless
 * it already is a CharSequence, and null items are rejected. join creates a new StringBuilder and
 * hands the work to appendTo, while onChar and onString are factories that reject a null
 * separator.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public final class TextJoiner
{
	public String separator;
	
	/**
	 * Unlike the one-argument constructor, this one accepts a null separator, and the int is
	 * ignored.
	 */
	public TextJoiner(String separator, int i)
	{
		this.separator = separator;
	}
	
	public TextJoiner(String separator)
	{
		if (separator == null) {
			throw new NullPointerException();
		}
		else {
			this.separator = separator;
		}
	}
	
	public static TextJoiner onChar(char c) {
		return new TextJoiner(String.valueOf(c));
	}
	
	/**
	 * Appends to an existing builder, so earlier content stays in front. Example: items a, b, c
	 * with separator ", " give "a, b, c", and no items append nothing. A null item throws
	 * NullPointerException after the earlier items have already been appended.
	 */
	public final void appendTo(StringBuilder builder, Iterator iterator) {
		try {
			if (iterator.hasNext()) {
				Object part = iterator.next();
				if (part == null) {
					throw new NullPointerException();
				}
				else {
					((Appendable) builder).append(part instanceof CharSequence ? (CharSequence) part : part.toString());
					
					// The separator goes before each item after the first, so there is never a
					// trailing one.
					while (iterator.hasNext()) {
						((Appendable) builder).append(this.separator);
						part = iterator.next();
						if (part == null) {
							throw new NullPointerException();
						}
						
						((Appendable) builder).append(part instanceof CharSequence ? (CharSequence) part : part.toString());
					}
				}
			}
		}
		catch (IOException e) {
			// StringBuilder's append methods do not throw IOException, so this catch exists only
			// to handle the checked exception declared by Appendable.
			throw new AssertionError(e);
		}
	}
	
	public final String join(Iterable iterable) {
		Iterator iterator = iterable.iterator();
		StringBuilder builder = new StringBuilder();
		this.appendTo(builder, iterator);
		return builder.toString();
	}
	
	public static TextJoiner onString(String separator) {
		// Uses the no-argument constructor, so the separator stays null until the check passes.
		TextJoiner joiner = new TextJoiner();
		if (separator == null) {
			throw new NullPointerException();
		}
		else {
			joiner.separator = separator;
			return joiner;
		}
	}
	
	public TextJoiner() {
	}
}
