/*
 * Reads and writes a list of move records and a set of numbered labels through MessageCodec. The
 * stream layout is a 4-byte record count, then three 4-byte ints per record (mode, board, time
 * control), then exactly eleven strings for label keys 1 to 11. readFrom and writeTo use the same
 * order, so any change to one must be mirrored in the other.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SaveData
	implements StreamCodec
{
	/**
	 * The records read from the stream.
	 */
	public List/* <MoveRecord> */ entries;

	/**
	 * Strings keyed by {@link Integer Integers} from 1 to 11.
	 * Missing strings have no entry.
	 */
	public Map/* <Integer,String> */ labels;

	@Override
	public final void readFrom(InputStream inputstream) throws IOException, FormatException
	{
		Class type = MoveRecord.class;
		int i;
		List list;
		i = MessageCodec.readInt(inputstream, 4);
		// A negative count is rejected before it reaches the ArrayList constructor, which would
		// otherwise throw its own exception.
		if(i < 0)
			throw new FormatException();
		list = new ArrayList(i);
		for(int j = i; j > 0; j--)
			if(type == String.class)
			{
				String s;
				s = MessageCodec.readString(inputstream);
				list.add(s);
			} else
			if(type == MoveRecord.class)
			{
				MoveRecord moverecord;
				moverecord = new MoveRecord(MessageCodec.readInt(inputstream, 4), MessageCodec.readInt(inputstream, 4), MessageCodec.readInt(inputstream, 4));
				// Each record must have a valid game type and non-negative board and time control.
				// entries is replaced only after every record has been read, so a failure here
				// leaves the previous list in place.
				if(!RangeChecks.isValidGameType(moverecord.mode) || moverecord.board < 0 || moverecord.timeControl < 0)
					throw new FormatException();
				list.add(moverecord);
			} else
			{
				MathUtils.fail();
			}
		entries = list;
		labels = new HashMap();
		for(int k = 1; k <= 11; k++)
		{
			String s1 = MessageCodec.readString(inputstream);
			// A null string marks a missing label, so no map entry is made for that key.
			if(s1 != null)
			{
				Integer integer = new Integer(k);
				labels.put(integer, s1);
			}
		}
	}

	@Override
	public final void writeTo(OutputStream outputstream) throws IOException
	{
		Class type = MoveRecord.class;
		MathUtils.check(entries != null);
		MessageCodec.writeInt(outputstream, entries.size(), 4);
		for(Iterator iterator = entries.iterator(); iterator.hasNext();)
		{
			Object obj = iterator.next();
			if(type == String.class)
				MessageCodec.writeString(outputstream, (String)obj);
			else
			if(type == MoveRecord.class)
			{
				MoveRecord moverecord = (MoveRecord)obj;
				MessageCodec.writeInt(outputstream, moverecord.mode, 4);
				MessageCodec.writeInt(outputstream, moverecord.board, 4);
				MessageCodec.writeInt(outputstream, moverecord.timeControl, 4);
			} else
			{
				MathUtils.fail();
			}
		}

		// Eleven strings are always written, in key order. Absent keys pass null, matching how
		// readFrom detects missing labels.
		for(int i = 1; i <= 11; i++)
		{
			String s = (String)labels.get(new Integer(i));
			MessageCodec.writeString(outputstream, s);
		}

	}
}
