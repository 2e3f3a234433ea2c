package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

/**
 * The Gson setup of the back office's JSON: date-times are ISO-8601 strings with their offset
 * ("2024-05-01T09:30:00+03:00"). ApiClient writes and reads every body with it, so a text signed
 * over serialize(body) is the text that is sent.
 */
public class JSON {
    private final Gson gson;

    public JSON() {
        gson = new GsonBuilder()
                .registerTypeAdapter(OffsetDateTime.class, new OffsetDateTimeTypeAdapter().nullSafe())
                .create();
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Serialize the given Java object into JSON string.
     *
     * @param obj Object
     * @return String representation of the JSON
     */
    public String serialize(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Deserialize the given JSON string to Java object.
     *
     * @param <T> Type
     * @param body The JSON string
     * @param returnType The type to deserialize into
     * @return The deserialized Java object
     */
    public <T> T deserialize(String body, Type returnType) {
        return gson.fromJson(body, returnType);
    }

    /**
     * Gson TypeAdapter for threetenbp's OffsetDateTime.
     */
    public static class OffsetDateTimeTypeAdapter extends TypeAdapter<OffsetDateTime> {
        private final DateTimeFormatter formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

        @Override
        public void write(JsonWriter out, OffsetDateTime date) throws IOException {
            out.value(formatter.format(date));
        }

        @Override
        public OffsetDateTime read(JsonReader in) throws IOException {
            String date = in.nextString();
            try {
                return OffsetDateTime.parse(date, formatter);
            } catch (DateTimeParseException e) {
                throw new JsonParseException(e);
            }
        }
    }
}
