/*
 * Parses UTF-8 key=value lines into values and always closes the stream, even when parsing fails.
 * Lines are trimmed, and blank lines or lines starting with '#' are skipped. A line without '=' or
 * with an empty key aborts with IOException. A key that appears again overwrites the earlier
 * value.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public final class TextProperties {
	public final Map values = new HashMap();

	TextProperties(InputStream inputStream) throws IOException {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String original = line;
				original = original.trim();
				//skip empty lines and comments
				if ((original.length() == 0) || ((original.length() > 0) && (original.charAt(0) == '#'))) {
					continue;
				}
				// The two characters backslash and n become a real line break before the line is
				// split, e.g. greet=Hi\nthere yields a two-line value.
				original = original.replaceAll("\\\\n", "\n");
				int n = original.indexOf('=');
				if (n >= 0) {
					String key = original.substring(0, n).trim();
					// Only the first '=' splits the line, so "a=b=c" gives key "a" and value
					// "b=c".
					String value = original.substring(n + 1).trim();
					if (key.length() == 0) {
						throw new IOException("Invalid format");
					}
					values.put(key, value);
				}
				else {
					throw new IOException("Invalid format");
				}
			}
		} finally {
			inputStream.close();
		}
	}
	
	public final String get(String key) {
		MathUtils.check(key != null);
		// Returns null for an absent key; a null key fails the check.
		return (String) values.get(key);
	}
}
