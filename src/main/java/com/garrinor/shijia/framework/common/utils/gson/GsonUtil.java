/*
 * Holds shared, preconfigured Gson instances that all skip fields declared on the ActiveAndroid
 * Model base class, so persisted models serialize only their own fields. The variants differ as
 * follows: gsonForWeb also writes nulls, prettyGson indents its output, and restGson uses a fixed
 * date format and writes whole-number Doubles as integers. The static helpers use the plain gson
 * and convert between objects, JSON and maps by round-tripping through a JSON string.
 */
package com.garrinor.shijia.framework.common.utils.gson;

import com.activeandroid.Model;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonUtil {
    static private ActiveAndroidStrategy activeAndroidStrategy = new ActiveAndroidStrategy();
    static private FormatDoubleToIntJsonSerializer doubleToIntJsonSerializer = new FormatDoubleToIntJsonSerializer();
    public static Gson gson = new GsonBuilder().setExclusionStrategies(activeAndroidStrategy).create();
    public static Gson gsonForWeb = new GsonBuilder().setExclusionStrategies(activeAndroidStrategy)
            .serializeNulls().create();
    public static Gson prettyGson = new GsonBuilder().setExclusionStrategies(activeAndroidStrategy).setPrettyPrinting().create();
    public static Gson restGson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapter(Double.class, doubleToIntJsonSerializer)
            .setExclusionStrategies(activeAndroidStrategy).create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Numbers in the returned map come back as Double, because Gson parses untyped JSON numbers
     * that way; e.g. an int field holding 3 becomes 3.0.
     */
    public static Map<String, Object> toMap(Object obj) {
        return gson.fromJson(gson.toJson(obj), new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    public static <T> T fromMap(Map map, Class<T> clazz) {
        return gson.fromJson(gson.toJson(map), clazz);
    }

    private static class ActiveAndroidStrategy implements ExclusionStrategy {
        private static Class<?> excludedThisClassFields = Model.class;

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only fields declared on Model itself are dropped; fields declared in subclasses are
            // kept.
            return (f.getDeclaringClass().equals(excludedThisClassFields));
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

    }

    /**
     * Double数据为整数的输出为Int
     */
    private static class FormatDoubleToIntJsonSerializer implements JsonSerializer<Double> {
        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            // A value equal to its long truncation, e.g. 5.0, is written as 5, while 5.5 stays
            // 5.5.
            return (src == src.longValue()) ?
                    new JsonPrimitive(src.longValue()) : new JsonPrimitive(src);
        }
    }
}
