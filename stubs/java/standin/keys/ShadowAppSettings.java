package standin.keys;

import com.obvilor.nativekeys.AppSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for native library "b" behind AppSettings (a Robolectric shadow): library "b" is not
 * loaded, and its values come from /standin-keys.properties, the stand-in's own settings that the
 * server stand-in reads too. "a" is the AES key MyEncrypt codes HTTP bodies with, "b" the cipher;
 * the TCP round keys and sbox (getC/getD) and the hair values answer null, the WeChat ids "".
 */
@Implements(AppSettings.class)
public class ShadowAppSettings {
	private static final Properties keys = new Properties();

	static {
		try (InputStream in = ShadowAppSettings.class.getResourceAsStream("/standin-keys.properties")) {
			keys.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Robolectric runs this empty body in place of AppSettings' own static initializer, so none of
	 * that class's static setup runs.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected byte[] getMyName() {
		return keys.getProperty("a").getBytes(StandardCharsets.US_ASCII);
	}

	@Implementation
	protected byte[] getMyName2() {
		return keys.getProperty("b").getBytes(StandardCharsets.US_ASCII);
	}

	@Implementation
	protected byte[] getParentName() {
		return null;
	}

	@Implementation
	protected byte[] getHerName() {
		return null;
	}

	@Implementation
	protected String getWXNameA() {
		return "";
	}

	@Implementation
	protected String getWXNameB() {
		return "";
	}

	@Implementation
	protected String getWXNameC() {
		return "";
	}
}
