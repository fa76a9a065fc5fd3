/*
 * Hands out one AndroidLogger per shortened tag and reuses it. getLogger first shortens the name
 * to at most 23 characters, then looks the result up in a concurrent map. Names that shorten to
 * the same tag share one logger.
 */
package logging;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

class CachedLoggerFactory implements ILoggerFactory {
	private static final int MAX_LOGGER_TAG_LENGTH = 23;
	private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<>();

	/**
	 * Fallback form of the tag. It is the part after the last dot if that part fits in 23
	 * characters; otherwise it is "*" plus the name's last 22 characters, 23 in total.
	 */
	private static String getTruncatedTag(String name) {
		int nameLen = name.length();
		int startOfLastPart = name.lastIndexOf('.');
		if ((startOfLastPart != -1) && (nameLen - (startOfLastPart + 1) <= MAX_LOGGER_TAG_LENGTH))
		{
			return name.substring(startOfLastPart + 1);
		}
		return "*" + name.substring(nameLen - MAX_LOGGER_TAG_LENGTH + 1);
	}

	static String truncateTag(String name) {
		if (name == null) {
			return "null";
		}

		int nameLen = name.length();
		if (nameLen <= MAX_LOGGER_TAG_LENGTH)
		{
			return name;
		}

		StringBuilder stringBuilder = new StringBuilder(MAX_LOGGER_TAG_LENGTH + 3);

		int length = 0;
		int off = 0;
		// For example, "com.example.network.HttpClientImpl" (34 characters) is built up as "c*.",
		// then "c*.e*.", then "c*.e*.n*.", with off ending at 20. Since 9 + 14 = 23, the result is
		// "c*.e*.n*.HttpClientImpl".
		for (; ; off++)
		{
			int dot = name.indexOf('.', off);
			if (dot == -1)
			{
				break;
			}
			stringBuilder.append(name.charAt(off));
			if (dot - off > 1) {
				stringBuilder.append('*');
			}
			stringBuilder.append('.');
			length = stringBuilder.length();
			off = dot;
			if (length > MAX_LOGGER_TAG_LENGTH) {
				return getTruncatedTag(name);
			}
		}
		// A length of 0 means the name had no dot at all.
		if ((length == 0) || (length + (nameLen - off) > MAX_LOGGER_TAG_LENGTH)) {
			return getTruncatedTag(name);
		}
		stringBuilder.append(name, off, nameLen);

		return stringBuilder.toString();
	}

	@Override
	public Logger getLogger(String name) {
		String key = truncateTag(name);
		Logger logger = this.loggers.get(key);
		if (logger != null) {
			return logger;
		}
		Logger newInstance = new AndroidLogger(key);
		// putIfAbsent settles a race between threads, so every caller of one key gets the same
		// instance.
		logger = this.loggers.putIfAbsent(key, newInstance);
		return logger == null ? newInstance : logger;
	}
}
