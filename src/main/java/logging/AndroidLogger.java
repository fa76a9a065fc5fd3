/*
 * Sends SLF4J logging calls to android.util.Log, using the tag held in the inherited name field.
 * Every trace, debug, info, warn and error overload maps to one Android priority: trace to
 * VERBOSE, debug to DEBUG, info to INFO, warn to WARN and error to ERROR. Plain-message overloads
 * go through logIfLoggable. Format-and-argument overloads go through logVarargs, which builds the
 * text only after the level check passes. Both paths end in printLog, the only place that writes
 * to the log. Marker overloads come from MarkerIgnoringBase.
 */
package logging;

import android.util.Log;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * Writes to the Android log under the tag stored in name; every call first asks Log.isLoggable for
 * that tag and level.
 */
class AndroidLogger extends MarkerIgnoringBase {
	/**
	 * The tag is used unchanged as the Android log tag. CachedLoggerFactory.getLogger passes one
	 * already shortened by truncateTag.
	 */
	AndroidLogger(String tag) {
		this.name = tag;
	}

	/**
	 * MessageFormatter.arrayFormat runs only after the level check, so nothing is built for a
	 * disabled level.
	 */
	private void logVarargs(int level, String format, Object... arguments) {
		if (isLoggable(level)) {
			// arrayFormat replaces each {} with the next argument. A trailing Throwable that has
			// no placeholder left comes back through getThrowable, so debug("x={}", 5, ex) logs
			// "x=5" followed by ex's stack trace.
			FormattingTuple formattingTuple = MessageFormatter.arrayFormat(format, arguments);
			printLog(level, formattingTuple.getMessage(), formattingTuple.getThrowable());
		}
	}

	/**
	 * The level check is asked of Android on every call and nothing is cached. A change to the
	 * tag's level therefore takes effect on existing loggers.
	 */
	private boolean isLoggable(int level) {
		return Log.isLoggable(this.name, level);
	}

	private void logIfLoggable(int priority, String message, Throwable t) {
		if (isLoggable(priority)) {
			printLog(priority, message, t);
		}
	}

	private void printLog(int priority, String message, Throwable t) {
		String logMessage = message;
		// A null throwable leaves the message as it is. A null message with a throwable becomes
		// the text "null" followed by the trace.
		if (t != null)
		{
			// The stack trace is appended on the following lines, so the message and trace go out
			// in a single println record.
			logMessage = message + '\n' + Log.getStackTraceString(t);
		}
		Log.println(priority, this.name, logMessage);
	}

	@Override
	public void warn(String format, Object arg) {
		logVarargs(Log.WARN, format, arg);
	}

	@Override
	public void error(String msg) {
		logIfLoggable(Log.ERROR, msg, null);
	}

	@Override
	public void error(String msg, Throwable t) {
		logIfLoggable(Log.ERROR, msg, t);
	}

	@Override
	public void info(String msg) {
		logIfLoggable(Log.INFO, msg, null);
	}

	@Override
	public void warn(String msg) {
		logIfLoggable(Log.WARN, msg, null);
	}

	@Override
	public void warn(String format, Object arg1, Object arg2) {
		logVarargs(Log.WARN, format, arg1, arg2);
	}

	@Override
	public void debug(String msg) {
		logIfLoggable(Log.DEBUG, msg, null);
	}

	@Override
	public boolean isTraceEnabled() {
		// Each isXxxEnabled method runs the same check used before writing. Callers can use it to
		// skip building costly arguments.
		return isLoggable(Log.VERBOSE);
	}

	@Override
	public void trace(String msg) {
		logIfLoggable(Log.VERBOSE, msg, null);
	}

	@Override
	public void trace(String format, Object arg) {
		logVarargs(Log.VERBOSE, format, arg);
	}

	@Override
	public void trace(String format, Object arg1, Object arg2) {
		logVarargs(Log.VERBOSE, format, arg1, arg2);
	}

	@Override
	public void trace(String format, Object... arguments) {
		logVarargs(Log.VERBOSE, format, arguments);
	}

	@Override
	public void trace(String msg, Throwable t) {
		logIfLoggable(Log.VERBOSE, msg, t);
	}

	@Override
	public boolean isDebugEnabled() {
		return isLoggable(Log.DEBUG);
	}

	@Override
	public void debug(String format, Object arg) {
		logVarargs(Log.DEBUG, format, arg);
	}

	@Override
	public void debug(String format, Object arg1, Object arg2) {
		logVarargs(Log.DEBUG, format, arg1, arg2);
	}

	@Override
	public void debug(String format, Object... arguments) {
		logVarargs(Log.DEBUG, format, arguments);
	}

	@Override
	public void debug(String msg, Throwable t) {
		logIfLoggable(Log.DEBUG, msg, t);
	}

	@Override
	public boolean isInfoEnabled() {
		return isLoggable(Log.INFO);
	}

	@Override
	public void info(String format, Object arg) {
		logVarargs(Log.INFO, format, arg);
	}

	@Override
	public void info(String format, Object arg1, Object arg2) {
		logVarargs(Log.INFO, format, arg1, arg2);
	}

	@Override
	public void info(String format, Object... arguments) {
		logVarargs(Log.INFO, format, arguments);
	}

	@Override
	public void info(String msg, Throwable t) {
		logIfLoggable(Log.INFO, msg, t);
	}

	@Override
	public boolean isWarnEnabled() {
		return isLoggable(Log.WARN);
	}

	@Override
	public void warn(String format, Object... arguments) {
		logVarargs(Log.WARN, format, arguments);
	}

	@Override
	public void warn(String msg, Throwable t) {
		logIfLoggable(Log.WARN, msg, t);
	}

	@Override
	public boolean isErrorEnabled() {
		return isLoggable(Log.ERROR);
	}

	@Override
	public void error(String format, Object arg) {
		logVarargs(Log.ERROR, format, arg);
	}

	@Override
	public void error(String format, Object arg1, Object arg2) {
		logVarargs(Log.ERROR, format, arg1, arg2);
	}

	@Override
	public void error(String format, Object... arguments) {
		logVarargs(Log.ERROR, format, arguments);
	}
}
