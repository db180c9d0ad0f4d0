/*
 * Gson type adapter factory that routes every String-typed value to StringTypeAdapter and leaves
 * all other types alone.
 */
package com.talvemex.fqgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringAdapterFactory<T> implements TypeAdapterFactory {

    public StringAdapterFactory() {
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() == String.class) {
            return (TypeAdapter<T>) new StringTypeAdapter();
        }
        // Returning null tells Gson this factory does not handle the type, so it moves on to its
        // other adapters.
        return null;
    }
}
