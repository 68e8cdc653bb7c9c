/*
 * Retrofit asks this factory for a converter for each response type. The converter reads the body
 * with the Gson adapter for that type through a lenient JsonReader, then closes the body.
 */
package com.fennovo.baselibrary.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns answers into objects with Gson in lenient mode, so loosely written JSON still parses.
 */
public class LenientGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private LenientGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static LenientGsonConverterFactory create() {
        return new LenientGsonConverterFactory(new GsonBuilder().setLenient().create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per converter and reused for every answer it converts.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonReader jsonReader = gson.newJsonReader(value.charStream());
                    // Lenient reading accepts unquoted names and strings, single quotes and
                    // comments, all of which strict JSON rejects.
                    jsonReader.setLenient(true);
                    return adapter.read(jsonReader);
                } finally {
                    // The body is closed even when parsing throws, so the connection is freed.
                    value.close();
                }
            }
        };
    }
}
