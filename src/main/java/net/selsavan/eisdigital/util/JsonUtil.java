/*
 * Converts between JSON text and model objects or lists through one shared Jackson mapper; each
 * method logs the exception with the target type and hands back null, so every caller has to check
 * the result.
 */
package net.selsavan.eisdigital.util;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/** JSON through Jackson. Failures return null; unknown properties are ignored. */
public class JsonUtil {
    private static final String LOG_TAG = "EISDIG_JsonUtil";

    /**
     * Public and shared by all three methods, so a change to its configuration changes every
     * conversion made through it.
     */
    public static ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T jsonToObject(String json, Class<T> type) {
        try {
            // The JSON text "null" also yields null here, so a null result alone does not prove a
            // failure; only a failure writes a log line.
            return objectMapper.readValue(json, type);
        } catch (Exception e) {
            Log.e(LOG_TAG, "jsonToObject " + type.getSimpleName() + ": " + e);
            return null;
        }
    }

    /** Class<? extends T> lets a caller take the list as a List of a supertype, e.g. List<Object>. */
    public static <T> List<T> jsonToList(String json, Class<? extends T> type) {
        try {
            // constructCollectionType builds the runtime type List of type, so elements come back
            // as instances of type rather than as maps.
            return objectMapper.readValue(json, objectMapper.getTypeFactory().constructCollectionType(List.class, type));
        } catch (Exception e) {
            Log.e(LOG_TAG, "jsonToList " + type.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static String objectToJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            Log.e(LOG_TAG, "objectToJson: " + e);
            return null;
        }
    }
}
