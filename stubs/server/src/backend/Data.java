package backend;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's tables, loaded from a JSON-lines file: each line one row, whose "table"
 * field names its table. Lines starting with # are comments. Rows live in memory from then on.
 */
public final class Data {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();

    Data(File file) {
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    JSONObject row = new JSONObject(line);
                    insert((String) row.remove("table"), row);
                }
            }
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }

    public synchronized List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The rows of a table whose field equals the value. */
    public synchronized List<JSONObject> where(String table, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (row.optString(field).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized JSONObject first(String table, String field, String value) {
        List<JSONObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized void insert(String table, JSONObject row) {
        rows(table).add(row);
    }
}
