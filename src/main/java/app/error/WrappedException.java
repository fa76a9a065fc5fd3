/*
 * Checked exception carrying a message, or wrapping a throwable whose message it copies and which
 * getCause returns.
 */
package app.error;

/**
 * 异常捕获过度包装
 */
public class WrappedException extends Exception {

	private Throwable cause;
	
	public WrappedException(String message) {
		super(message);
	}
	
	public WrappedException(Throwable cause) {
		super(cause.getMessage());
		this.cause = cause;
	}
	
	public Throwable getCause() {
		return cause;
	}

}
