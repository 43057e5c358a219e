package com.braneren.hydro.toolkits.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON through Gson: plain conversion of stored objects, and a fresh builder for network clients.
 */
public class GsonToolkit {

    private static final Gson gson = new Gson();

    public static GsonBuilder getBuilder() {
        return new GsonBuilder();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
