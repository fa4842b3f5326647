package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My purchases: each script lists the rows of one purchase table that the user (user_id) bought,
 * with the fields the app reads; none is an empty list. The tables are filled by the purchase
 * scripts (PurchaseLiveClass2, PurchaseCourse2, PurchaseRCourse2, PurchaseEbook2, PurchaseTest2)
 * and the data file.
 */
final class Purchases {
    private Purchases() {
    }

    static void register() {
        Server.script("ListClassPurchase.php", list("class_purchases", "id", "class_id", "video_title", "video_id", "time"));
        Server.script("ListCoursePurchase.php", list("course_purchases", "id", "course_id", "course_name", "validity", "date"));
        Server.script("Recorded_Course/ListRCoursePurchase.php", list("rcourse_purchases", "id", "course_id", "course_name", "validity", "date"));
        Server.script("ListEbookPurchase.php", list("ebook_purchases", "title", "file_namefull", "price", "date"));
        Server.script("ListNotesPurchase.php", list("notes_purchases", "title", "file_namefull", "price", "date"));
    }

    /** The script listing the user's rows of the table, each cut to the fields. */
    static Server.Script list(String table, String... fields) {
        return f -> {
            JSONArray data = new JSONArray();
            for (JSONObject bought : Server.data.where(table, "user_id", f.getOrDefault("user_id", ""))) {
                data.put(new JSONObject(bought, fields));
            }
            return new JSONObject().put("success", 1).put("data", data);
        };
    }
}
