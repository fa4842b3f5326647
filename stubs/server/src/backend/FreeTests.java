package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Free tests: the quizzes of a category, the paper sets of a quiz and the questions of a paper.
 * Tables free_quizzes (category_id, category_name, quiz_id, quiz_name), free_papers (quiz_id,
 * paper_id, paper_name, duration, marking_scheme, price) and free_questions (paper_id, question,
 * answer, opt_A..opt_D, file_name, description).
 */
final class FreeTests {
    private FreeTests() {
    }

    static void register() {
        Server.script("ListAllQuiz.php", FreeTests::listAllQuiz);
        Server.script("ListPaperSet.php", FreeTests::listPaperSet);
        Server.script("Questions.php", FreeTests::questions);
    }

    private static JSONObject listAllQuiz(Map<String, String> f) throws Exception {
        return list(Server.data.where("free_quizzes", "category_id", f.getOrDefault("category_id", "")));
    }

    private static JSONObject listPaperSet(Map<String, String> f) throws Exception {
        return papers(Server.data.where("free_papers", "quiz_id", f.getOrDefault("quiz_id", "")), "free_questions");
    }

    /** The papers, each with its question count: the number of its rows in the questions table. */
    static JSONObject papers(List<JSONObject> rows, String questions) throws Exception {
        JSONArray papers = new JSONArray();
        for (JSONObject paper : rows) {
            papers.put(new JSONObject(paper.toString())
                    .put("question", Server.data.where(questions, "paper_id", paper.getString("paper_id")).size()));
        }
        return new JSONObject().put("success", papers.length() > 0 ? 1 : 0).put("data", papers);
    }

    private static JSONObject questions(Map<String, String> f) throws Exception {
        return questions(f.getOrDefault("paper_id", ""), "free_papers", "free_questions");
    }

    /** 1 with the paper's questions (none yet: an empty list); 0 for a paper that is not there. */
    static JSONObject questions(String paper, String papers, String questions) throws Exception {
        JSONObject reply = list(Server.data.where(questions, "paper_id", paper));
        return reply.put("success", Server.data.first(papers, "paper_id", paper) != null ? 1 : 0);
    }

    static JSONObject list(List<JSONObject> rows) throws Exception {
        return new JSONObject().put("success", rows.isEmpty() ? 0 : 1).put("data", new JSONArray(rows));
    }
}
