package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Test packs for sale: exam categories (pack_categories: category_id, category_name), their packs
 * (packs: pack_id, category_id, pack_name, total_test, mock_test, subject_test, price), promo codes
 * (promocodes: promo, discount in percent) and the packs bought (pack_purchases).
 */
final class TestPacks {
    private static final String[] PACK_FIELDS = {"pack_id", "pack_name", "total_test", "mock_test", "subject_test", "price"};

    private TestPacks() {
    }

    static void register() {
        Server.script("ListMockTestCategory.php", TestPacks::categories);
        Server.script("NewListMockTestPack.php", TestPacks::packs);
        Server.script("ViewPackDetail.php", TestPacks::packDetail);
        Server.script("CheckPromocode.php", TestPacks::checkPromocode);
        Server.script("PurchaseTest2.php", TestPacks::purchase);
    }

    private static JSONObject categories(Map<String, String> f) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject c : Server.data.rows("pack_categories")) {
            data.put(new JSONObject().put("category_id", c.getString("category_id")).put("category_name", c.getString("category_name")));
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    /** The category's packs that the user has not bought yet. */
    private static JSONObject packs(Map<String, String> f) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject pack : Server.data.where("packs", "category_id", f.getOrDefault("category_id", ""))) {
            if (!bought(f.getOrDefault("user_id", ""), pack.getString("pack_id"))) {
                data.put(new JSONObject(pack, PACK_FIELDS));
            }
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    private static JSONObject packDetail(Map<String, String> f) throws Exception {
        JSONObject pack = Server.data.first("packs", "pack_id", f.getOrDefault("pack_id", ""));
        if (pack == null) {
            return new JSONObject().put("success", 0);
        }
        return new JSONObject().put("success", 1).put("data", new JSONObject(pack, PACK_FIELDS));
    }

    /** 1 with the discount, 2 no such code, 0 no code sent. */
    private static JSONObject checkPromocode(Map<String, String> f) throws Exception {
        String promo = f.getOrDefault("promo", "");
        if (promo.isEmpty()) {
            return new JSONObject().put("success", 0);
        }
        JSONObject code = Server.data.first("promocodes", "promo", promo);
        if (code == null) {
            return new JSONObject().put("success", 2);
        }
        return new JSONObject().put("success", 1).put("discount", code.getString("discount"));
    }

    /** Records a paid pack for the user: 1 recorded, 0 no user, payment or such pack. */
    private static JSONObject purchase(Map<String, String> f) throws Exception {
        String user = f.getOrDefault("user_id", "");
        String payment = f.getOrDefault("transaction_id", "");
        JSONObject pack = Server.data.first("packs", "pack_id", f.getOrDefault("pack_id", ""));
        if (user.isEmpty() || payment.isEmpty() || pack == null) {
            return new JSONObject().put("success", 0);
        }
        Server.data.insert("pack_purchases", new JSONObject()
                .put("user_id", user).put("pack_id", pack.getString("pack_id"))
                .put("pack_name", f.getOrDefault("pack_name", pack.getString("pack_name")))
                .put("price", f.getOrDefault("price", "")).put("category_id", pack.getString("category_id"))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("transaction_id", payment).put("promo", f.getOrDefault("promo", ""))
                .put("amount", f.getOrDefault("amount", "")));
        return new JSONObject().put("success", 1);
    }

    private static boolean bought(String user, String pack) {
        for (JSONObject p : Server.data.where("pack_purchases", "user_id", user)) {
            if (p.optString("pack_id").equals(pack)) {
                return true;
            }
        }
        return false;
    }
}
