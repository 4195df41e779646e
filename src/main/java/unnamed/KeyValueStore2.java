/*
 * String key-value store contract: single and bulk writes, reads, removal and clearing.
 */
package unnamed;

import java.util.Map;

public interface KeyValueStore2 {
	void put(String key, String value);
	void putAll(Map<String, String> map);

	String get(String key);
	Map<String, String> getAll();

	void remove(String key);
	void clear();
}
