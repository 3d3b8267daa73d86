/*
 * Pairs of conversions for storing fetch2 download fields: each enum goes to its ordinal and back,
 * and the header and extra maps go to JSON object text and back.
 */
package app.download.db;

import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Status;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column values of the `requests` table: enums as their ordinal, headers and extras as a JSON
 * object.
 */
public class TypeConverters {

  /**
   * Ordinals depend on declaration order, so reordering or inserting constants in an enum changes
   * what the stored ints mean; this holds for every enum converter here.
   */
  public int fromPriority(Priority value) {
    return value.ordinal();
  }

  public Priority toPriority(int value) {
    // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException; the other
    // enum converters behave the same way.
    return Priority.values()[value];
  }

  public int fromStatus(Status value) {
    return value.ordinal();
  }

  public Status toStatus(int value) {
    return Status.values()[value];
  }

  public int fromError(Error value) {
    return value.ordinal();
  }

  public Error toError(int value) {
    return Error.values()[value];
  }

  public int fromNetworkType(NetworkType value) {
    return value.ordinal();
  }

  public NetworkType toNetworkType(int value) {
    return NetworkType.values()[value];
  }

  public int fromEnqueueAction(EnqueueAction value) {
    return value.ordinal();
  }

  public EnqueueAction toEnqueueAction(int value) {
    return EnqueueAction.values()[value];
  }

  public String fromHeaders(Map<String, String> value) {
    // For example, a map with key a and value 1 becomes the text {"a":"1"}.
    return new JSONObject(value).toString();
  }

  public Map<String, String> toHeaders(String value) {
    // A LinkedHashMap keeps the entries in the order in which the parsed JSON object's keys
    // iterate.
    final Map<String, String> map = new LinkedHashMap<>();
    try {
      final JSONObject json = new JSONObject(value);
      for (Iterator<String> it = json.keys(); it.hasNext(); ) {
        final String key = it.next();
        map.put(key, json.getString(key));
      }
    } catch (JSONException e) {
      // Malformed JSON is rethrown unchecked, so callers see IllegalArgumentException rather than
      // the checked JSONException.
      throw new IllegalArgumentException(e);
    }
    return map;
  }

  public String fromExtras(Map<String, String> value) {
    // Extras share the header format, so both columns read and write the same kind of JSON text.
    return fromHeaders(value);
  }

  public Map<String, String> toExtras(String value) {
    return toHeaders(value);
  }
}
