/*
 * Carries an ErrorCode: the code given, IO when wrapping an IOException, or MESSAGE with non-null
 * text.
 */
package unnamed;

import java.io.IOException;

public final class ProtocolException extends Exception {
	
	public final ErrorCode errorType;
	
	public ProtocolException(final ErrorCode errorType) {
		this.errorType = errorType;
	}
	
	public ProtocolException(final IOException e) {
		super(e);
		this.errorType = ErrorCode.IO;
	}
	
	public ProtocolException(final String msg) {
		super(msg);
		MathUtils.check(msg != null);
		this.errorType = ErrorCode.MESSAGE;
	}
}
