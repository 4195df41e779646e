/*
 * Contract for a store of string values keyed by strings, with size and key listing.
 */
package unnamed;

import java.util.List;

public interface KeyValueStore {

  String get(String key);

  void put(String key, String value);

  void remove(String key);


  int size();

  List<String> keys();
}
