/*
 * Converts JSON text to beans with one shared Gson: either a single object, or a top-level array
 * converted element by element into a list.
 */
package com.example.bookadmin.tools.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> GsonToArrayList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        // parseString throws on malformed text, and getAsJsonArray throws IllegalStateException
        // when the top level is not an array; an empty array gives an empty list.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            // Converting each element with the concrete class yields real T instances;
            // deserializing straight into a generic List would give Gson's map objects instead.
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
