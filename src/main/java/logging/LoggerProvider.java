/*
 * Holds a single CachedLoggerFactory, created when the class loads. getInstance returns that
 * provider, getLoggerFactory returns its factory, and getFactoryClassName reports the factory's
 * class name.
 */
package logging;

import org.slf4j.ILoggerFactory;

public class LoggerProvider {
	private static final LoggerProvider instance = new LoggerProvider();
	public static String VERSION = "1.6.99";
	private final ILoggerFactory loggerFactory;
	private static final String factoryClassName = 
			CachedLoggerFactory.class.getName();
	private LoggerProvider() {
		this.loggerFactory = new CachedLoggerFactory();
	}

	public static LoggerProvider getInstance() {
		return instance;
	}

	public ILoggerFactory getLoggerFactory() {
		return this.loggerFactory;
	}

	public String getFactoryClassName() {
		return factoryClassName;
	}
}
