package backend;

import org.json.JSONObject;

import java.util.Map;

/**
 * Old papers: categories with their exams, the paper sets of an exam and the questions of a paper.
 * Tables oldpaper_exams (category_id, category_name, exam_id, exam_name), oldpaper_papers (exam_id,
 * paper_id, paper_name, duration, marking_scheme) and oldpaper_questions (paper_id, question,
 * answer, opt_A..opt_D, file_name, description). The ranking quiz asks OldPaperQuestion.php for
 * its quizzes' questions too, so that script serves any paper id from its question rows.
 */
final class OldPapers {
    private OldPapers() {
    }

    static void register() {
        Server.script("OldPaper/OldPaperCategory.php", f -> FreeTests.list(Server.data.rows("oldpaper_exams")));
        Server.script("OldPaper/ListAllOldPaper.php", f -> FreeTests.list(
                Server.data.where("oldpaper_exams", "category_id", f.getOrDefault("category_id", ""))));
        Server.script("OldPaper/ListOldPaperSet.php", f -> FreeTests.papers(
                Server.data.where("oldpaper_papers", "exam_id", f.getOrDefault("exam_id", "")), "oldpaper_questions"));
        Server.script("OldPaper/OldPaperQuestion.php", OldPapers::questions);
    }

    /** 1 with the paper's questions (a listed paper with none yet: an empty list); 0 for an unknown paper. */
    private static JSONObject questions(Map<String, String> f) throws Exception {
        String paper = f.getOrDefault("paper_id", "");
        JSONObject reply = FreeTests.list(Server.data.where("oldpaper_questions", "paper_id", paper));
        boolean known = reply.getInt("success") == 1 || Server.data.first("oldpaper_papers", "paper_id", paper) != null;
        return reply.put("success", known ? 1 : 0);
    }
}
