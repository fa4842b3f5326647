package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mock tests bought: the user's packs (pack_purchases), the subject and exam papers of a pack
 * (mock_papers: pack_id, paper_id, type "subject" or "exam", paper_name, duration, marking_scheme)
 * and their questions (mock_questions, as free_questions).
 */
final class MockTests {
    private static final String[] PURCHASE_FIELDS = {"pack_id", "pack_name", "price", "date", "category_id"};

    private MockTests() {
    }

    static void register() {
        Server.script("ListPurchase.php", Purchases.list("pack_purchases", PURCHASE_FIELDS));
        Server.script("ListSubjectPaper.php", f -> papers(f, "subject"));
        Server.script("ListExamPaper.php", f -> papers(f, "exam"));
        Server.script("MockTest/ListMockQuestion.php", f -> FreeTests.questions(f.getOrDefault("paper_id", ""), "mock_papers", "mock_questions"));
        Server.script("MockTest/DeleteMockTest.php", MockTests::delete);
    }

    /** The pack's papers of one type, when the pack is of the category sent. */
    private static JSONObject papers(Map<String, String> f, String type) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject pack = Server.data.first("packs", "pack_id", f.getOrDefault("pack_id", ""));
        if (pack != null && pack.getString("category_id").equals(f.getOrDefault("category_id", ""))) {
            rows = Server.data.where("mock_papers", "pack_id", pack.getString("pack_id"));
        }
        return papers(rows, type);
    }

    /** Those of the mock papers that are of the type, each with its question count. */
    static JSONObject papers(List<JSONObject> papers, String type) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject paper : papers) {
            if (paper.getString("type").equals(type)) {
                rows.add(paper);
            }
        }
        return FreeTests.papers(rows, "mock_questions");
    }

    /** Removes the user's purchase of the pack on that date: 1 removed, 2 none such, 0 no user or pack. */
    private static JSONObject delete(Map<String, String> f) throws Exception {
        String user = f.getOrDefault("user_id", "");
        String pack = f.getOrDefault("pack_id", "");
        String date = f.getOrDefault("date", "");
        if (user.isEmpty() || pack.isEmpty()) {
            return new JSONObject().put("success", 0);
        }
        boolean removed = Server.data.rows("pack_purchases").removeIf(p -> p.optString("user_id").equals(user)
                && p.optString("pack_id").equals(pack) && p.optString("date").equals(date));
        return new JSONObject().put("success", removed ? 1 : 2);
    }
}
