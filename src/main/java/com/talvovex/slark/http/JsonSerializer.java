/*
 * The JSON used with the game server: libGDX Json writing standard JSON, and reading with
 * unknown fields ignored (answers may carry more than a model declares).
 */
package com.talvovex.slark.http;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class JsonSerializer {

    public static Json json() {
        Json json = new Json(JsonWriter.OutputType.json);
        json.setIgnoreUnknownFields(true);
        return json;
    }

    public static String toJson(Object object) {
        return json().toJson(object);
    }
}
