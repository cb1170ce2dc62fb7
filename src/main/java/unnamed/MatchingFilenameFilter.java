/*
 * Accepts an entry when its whole name matches a shared pattern. The directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class MatchingFilenameFilter implements FilenameFilter {

	@Override
	public final boolean accept(File dir, String name) {
		return FileNamePatterns.PATTERN.matcher(name).matches();
	}
}
