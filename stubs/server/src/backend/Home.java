package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The home screen: its banners (banners: file_name, under img_banner/BAN0001/), the welcome note
 * (welcome_notes: note; the last row is current) and the live classes (Videos' live_classes).
 */
final class Home {
    private Home() {
    }

    static void register() {
        Server.script("ListBanner.php", f -> rows("banners", "file_name"));
        Server.script("welcomenote.php", f -> {
            List<JSONObject> notes = Server.data.rows("welcome_notes");
            return notes.isEmpty() ? new JSONObject().put("success", 0)
                    : new JSONObject().put("success", 1).put("data", notes.get(notes.size() - 1));
        });
        Server.script("ListClasses.php", f -> rows("live_classes", "id", "class_id", "video_title", "video_id", "price", "time"));
    }

    private static JSONObject rows(String table, String... fields) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject row : Server.data.rows(table)) {
            data.put(new JSONObject(row, fields));
        }
        return new JSONObject().put("success", data.length() > 0 ? 1 : 0).put("data", data);
    }
}
