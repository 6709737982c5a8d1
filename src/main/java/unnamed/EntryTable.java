package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Table of byte arrays loaded from a resource and keyed by name.
 */
public final class EntryTable
{
	private static final Hashtable entries = new Hashtable();

	private EntryTable() {}

	/**
	 * Load a resource table from a file. Note that any
	 * previous entries are discarded. Every byte of the
	 * file is stored XORed with 65.
	 *
	 * @return false if the file isn't found or invalid
	 */
	public static boolean loadResource(final String name, int obfs)
		throws IOException
	{
		// The table is cleared before the resource is opened, so a missing or bad file leaves it
		// empty or only partly filled.
		entries.clear();
		final InputStream in = new EntryTable()
			.getClass().getResourceAsStream(name);
		if(in == null) {
			return false;
		}

		try {
			StringBuffer sb = new StringBuffer();
			for(;;) {
				int n;
				int k;
				// Get the record length (four bytes, low byte first)
				if((n = in.read()) < 0) {
					// The file may only end at a record boundary; an end of file anywhere else
					// returns false.
					return true;
				}
				n ^= 65;
				byte[] data;
				for(int i = 1; i < 4; i++)
				{
					if((k = in.read()) < 0)
					{
						return false;
					}
					// Little-endian: byte i is shifted by 8*i bits.
					n += (k ^ 65) << (i << 3);
				}

				// Get the name, terminated by a zero byte
				sb.setLength(0);
				do {
					if((k = in.read()) < 0) {
						return false;
					}
					if((k ^= 65) == 0) {
						break;
					}
					sb.append((char)k);
				} while(true);
				// Get the value filling the rest of the record
				if((n = n - 4 - sb.length() - 1) < 0)
				{
					return false;
				}
				data = new byte[n];
				for(int i = 0; i < n; i++)
				{
					if((k = in.read()) < 0) {
						return false;
					}
					data[i] = (byte)(k ^ 65);
				}

				entries.put(sb.toString(), data);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Look up the data stored under the hexadecimal form
	 * of the given number.
	 *
	 * @return null if not found
	 */
	public static byte[] getEntry(int key)
	{
		// Keys are lowercase hexadecimal without a prefix; for example, 255 is looked up as "ff".
		return (byte[])entries.get(Integer.toHexString(key));
	}
}
