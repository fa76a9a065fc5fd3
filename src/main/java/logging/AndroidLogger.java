package logging;

import android.util.Log;

import ra.a_2;
import ra.b_2;
import ra.c_2;

/**
 * Writes to the Android log under the tag stored in b; every call first asks Log.isLoggable for
 * that tag and level.
 */
class AndroidLogger extends b_2 {
	AndroidLogger(String tag) {
		this.b = tag;
	}

	/**
	 * c_2.a runs only after the level check, so nothing is built for a disabled level.
	 */
	private void logVarargs(int level, String format, Object... arguments) {
		if (isLoggable(level)) {
			a_2 formattingTuple =
								c_2.a(format, arguments);
			printLog(level, formattingTuple.a(), formattingTuple.b());
		}
	}

	private boolean isLoggable(int level) {
		return Log.isLoggable(this.b, level);
	}

	private void logIfLoggable(int priority, String message, Throwable t) {
		if (isLoggable(priority)) {
			printLog(priority, message, t);
		}
	}

	private void printLog(int priority, String message, Throwable t) {
		String logMessage = message;
		if (t != null)
		{
			// A throwable's stack trace goes on the lines after the message.
			logMessage = message + '\n' + Log.getStackTraceString(t);
		}
		Log.println(priority, this.b, logMessage);
	}

	@Override
	public void a(String format, Object arg) {
		logVarargs(Log.WARN, format, arg);
	}

	@Override
	public void b(String msg) {
		logIfLoggable(Log.ERROR, msg, null);
	}

	@Override
	public void c(String msg, Throwable t) {
		logIfLoggable(Log.ERROR, msg, t);
	}

	@Override
	public void d(String msg) {
		logIfLoggable(Log.INFO, msg, null);
	}

	@Override
	public void e(String msg) {
		logIfLoggable(Log.WARN, msg, null);
	}

	@Override
	public void f(String format, Object arg1, Object arg2) {
		logVarargs(Log.WARN, format, arg1, arg2);
	}

	@Override
	public void g(String msg) {
		logIfLoggable(Log.DEBUG, msg, null);
	}
}
