package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Videos and live classes: the demo lectures (videos: id, category, video_title, video_link = a
 * YouTube id), the live classes (live_classes: id, class_id, video_title, video_id, price, time)
 * and the classes bought (class_purchases).
 */
final class Videos {
    private Videos() {
    }

    static void register() {
        Server.script("ListVideos.php", Videos::videos);
        Server.script("PurchaseLiveClass2.php", Videos::purchase);
    }

    private static JSONObject videos(Map<String, String> f) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject video : Server.data.rows("videos")) {
            data.put(new JSONObject(video, new String[]{"id", "category", "video_title", "video_link"}));
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    /** Records a paid class for the user: 1 recorded, 0 no user, payment or such class. */
    private static JSONObject purchase(Map<String, String> f) throws Exception {
        String user = f.getOrDefault("user_id", "");
        String payment = f.getOrDefault("transaction_id", "");
        String classId = f.getOrDefault("class_id", "");
        // the app's class id is the class's video id (ListClasses.php's cards are built so)
        JSONObject live = Server.data.first("live_classes", "video_id", classId);
        if (user.isEmpty() || payment.isEmpty() || live == null) {
            return new JSONObject().put("success", 0);
        }
        Server.data.insert("class_purchases", new JSONObject()
                .put("id", String.valueOf(Server.data.rows("class_purchases").size() + 1))
                .put("user_id", user).put("class_id", classId)
                .put("video_title", f.getOrDefault("video_title", live.getString("video_title")))
                .put("video_id", live.getString("video_id")).put("time", live.getString("time"))
                .put("transaction_id", payment).put("price", f.getOrDefault("price", "")));
        return new JSONObject().put("success", 1);
    }
}
