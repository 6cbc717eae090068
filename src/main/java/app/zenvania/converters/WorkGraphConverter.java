/*
 * Room type converters that store a list of ZenvaNiaGraph as one JSON string column and read it
 * back with Gson. Text that fails to parse gives an empty list instead of an exception.
 */
package app.zenvania.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaGraph;

import java.util.ArrayList;
import java.util.List;

public class WorkGraphConverter {

    @TypeConverter
    public static String toJson(List<ZenvaNiaGraph> graphs) {
        Gson gson = new Gson();
        return gson.toJson(graphs);
    }

    @TypeConverter
    public static List<ZenvaNiaGraph> fromJson(String jsonString) {
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds ZenvaNiaGraph objects
            // rather than untyped maps.
            List<ZenvaNiaGraph> graphs = gson.fromJson(jsonString, new TypeToken<ArrayList<ZenvaNiaGraph>>() {
            }.getType());
            return graphs;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
