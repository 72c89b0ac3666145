/*
 * Holds one shared Gson, built on first use, that every fromJson and toJson helper delegates to.
 * Its only custom rule applies to BaseModel: a nested deserializer cleans the "data" field before
 * normal parsing. An empty string, a missing value or an empty array is dropped. A non-empty
 * string is replaced by its decrypted JSON when the sibling "encryption" field is the number 1.
 */
package com.lormevan.base.utils.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.socks.library.KLog;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * The holder's static block runs on first access from create(), so the Gson is built once,
     * lazily, with the class loader's thread safety.
     */
    private static class GsonHolder {
        private static Gson gson;

        static {
            GsonBuilder builder = new GsonBuilder();
            // BaseModel
            builder.registerTypeAdapter(BaseModel.class, new FilterArrayConverter("data"));
            gson = builder.create();
        }

    }

    public static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * Every wrapper delegates to the shared Gson, so any BaseModel parsed through them passes
     * through FilterArrayConverter.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * Gson deserializer that cleans the named fields of a JSON object before binding it to the
     * target type with a plain Gson.
     */
    public static class FilterArrayConverter<T> implements JsonDeserializer<T> {

        /**
         * Field names checked in order; each is removed, decrypted or left alone.
         */
        private String[] fieldNameList;

        public FilterArrayConverter(String... fieldNameList) {
            this.fieldNameList = fieldNameList;
        }

        @Override
        public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Input that is not a JSON object, such as null or an array, yields a null result.
            if (json.isJsonObject()) {
                JsonObject responseJsonObject = json.getAsJsonObject();
                for (int i = 0; i < fieldNameList.length; i++) {
                    String fieldName = fieldNameList[i];
                    JsonElement arrayItem = responseJsonObject.get(fieldName);
                    // A string-valued field is either cipher text or empty. Other primitives and
                    // non-empty objects or arrays fall through untouched.
                    if (arrayItem != null && arrayItem.isJsonPrimitive() && arrayItem.getAsJsonPrimitive().isString()) {
                        JsonPrimitive jsonPrimitive = arrayItem.getAsJsonPrimitive();
                        String rsaData = jsonPrimitive.getAsString();
                        // Decryption runs only when "encryption" is a numeric primitive equal to
                        // 1. Otherwise the string stays as is and the loop continues.
                        if (!TextUtils.isEmpty(rsaData)) {
                            JsonElement encryptionEle = responseJsonObject.get("encryption");
                            if (encryptionEle != null && encryptionEle.isJsonPrimitive()) {
                                JsonPrimitive encryptionPrimitive = encryptionEle.getAsJsonPrimitive();
                                if(encryptionPrimitive.isNumber()) {
                                    if (encryptionPrimitive.getAsInt() == 1) {
                                        String data = HSRequestRSAUtils.reduceRSA(rsaData);
                                        KLog.d("http-log", "Response data -->  " + data);
                                        if(data != null) {
                                            // The cipher text in the field is swapped for the
                                            // decrypted JSON, so the field parses as an object or
                                            // array; a plain Gson is used to avoid recursing into
                                            // this adapter.
                                            responseJsonObject.add(fieldName, JsonParser.parseString(data));
                                            // Returns at once, so fields listed after a decrypted
                                            // one are not processed.
                                            return new Gson().fromJson(responseJsonObject, typeOfT);
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty string is removed so the target field keeps its default
                            // instead of receiving "".
                            responseJsonObject.remove(fieldName);
                            continue;
                        }
                    } else if (arrayItem == null || arrayItem.isJsonArray() && arrayItem.getAsJsonArray().size() <= 0) {
                        responseJsonObject.remove(fieldName);
                        continue;
                    }

                }
                // A plain Gson binds the cleaned object, so this adapter is not applied to it
                // again.
                return new Gson().fromJson(responseJsonObject, typeOfT);
            }
            return null;
        }

    }

}
