package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * E-books and e-notes: the store's catalogue (category.php), one category's books
 * (ListCategoryEbooks.php), the notes (ListNotes.php) and their purchase (PurchaseEbook2.php).
 * An "ebooks" row holds title, detail, file_name (sample), file_namefull, price, category_name,
 * uploaded_on and ebook ("on"); a "notes" row holds id and the same but ebook. The PDFs are under
 * files/web-ooacademy/premium/img_notes/ (web-app/premium/img_notes is the same folder).
 */
final class Ebooks {
    private Ebooks() {
    }

    static void register() {
        Server.script("category.php", f -> list(Server.data.rows("ebooks")));
        Server.script("ListCategoryEbooks.php",
                f -> list(Server.data.where("ebooks", "category_name", f.getOrDefault("category_name", ""))));
        Server.script("ListNotes.php", f -> list(Server.data.rows("notes")));
        Server.script("PurchaseEbook2.php", Ebooks::purchase);
    }

    static JSONObject list(List<JSONObject> rows) throws Exception {
        return rows.isEmpty() ? new JSONObject().put("success", 0)
                : new JSONObject().put("success", 1).put("data", new JSONArray(rows));
    }

    /**
     * Records a paid ebook ("ebook" = "on") in ebook_purchases, a paid note in notes_purchases:
     * 1 done, 0 when the buyer is no student or the file is not for sale at the price sent.
     */
    private static JSONObject purchase(Map<String, String> f) throws Exception {
        String user = f.getOrDefault("user_id", "");
        boolean book = "on".equals(f.get("ebook"));
        JSONObject item = Server.data.first(book ? "ebooks" : "notes", "file_namefull", f.getOrDefault("file_namefull", ""));
        if (Server.data.first("users", "studentid", user) == null || item == null
                || !item.getString("price").equals(f.get("price"))) {
            return new JSONObject().put("success", 0);
        }
        Server.data.insert(book ? "ebook_purchases" : "notes_purchases", new JSONObject()
                .put("user_id", user).put("title", item.getString("title"))
                .put("file_namefull", item.getString("file_namefull")).put("price", item.getString("price"))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("transaction_id", f.getOrDefault("transaction_id", "")));
        return new JSONObject().put("success", 1);
    }
}
