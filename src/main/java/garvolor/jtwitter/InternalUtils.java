package garvolor.jtwitter;

import java.util.LinkedHashMap;
import java.util.Map;

public class InternalUtils {

	/**
	 * Makes a map from alternating keys and values, keeping their order:
	 * asMap("id", 42, "api_key", "abc").
	 */
	public static Map<String, Object> asMap(Object... keyValuePairs) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keyValuePairs.length; i += 2) {
			map.put((String) keyValuePairs[i], keyValuePairs[i + 1]);
		}
		return map;
	}
}
