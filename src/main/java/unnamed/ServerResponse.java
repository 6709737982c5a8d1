/*
 * Writes a status followed by a message to a stream and reads them back in the same order. The
 * status is coded through the shared STATUS_CODES array, so both ends need the same array.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ServerResponse implements StreamCodec {
	
	private static final StatusCode[] STATUS_CODES;
	private StatusCode status;
	private String message;
	
	public ServerResponse() {
	}
	
	public ServerResponse(final StatusCode status, final String message) {
		this.status = status;
		this.message = message;
	}
	
	@Override
	public final void readFrom(final InputStream stream) throws IOException, FormatException {
		this.status = (StatusCode) MessageCodec.readEnum(stream, ServerResponse.STATUS_CODES);
		message = MessageCodec.readString(stream);
		// A MESSAGE status without text is rejected as malformed; any other status may carry a
		// null message.
		if (status == StatusCode.MESSAGE && message == null) throw new FormatException();
	}
	
	@Override
	public final void writeTo(final OutputStream stream) throws IOException {
		MessageCodec.writeEnum(stream, status, ServerResponse.STATUS_CODES);
		MessageCodec.writeString(stream, message);
	}
	
	public final StatusCode getStatus() {
		return status;
	}
	
	public final String getMessage() {
		return message;
	}
	
	static {
		STATUS_CODES = new StatusCode[] { StatusCode.MESSAGE, StatusCode.INCOMPATIBLE_VERSION, StatusCode.INVALID_LOGIN_PASSWORD, StatusCode.BOARD_DOESNT_EXIST };
	}
}
