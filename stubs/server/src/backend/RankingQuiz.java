package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * RankingQuiz/: the scheduled quizzes, a student's result and the winners. Tables ranking_quizzes
 * (paper_id, paper_name, duration, marking_scheme, and the start: time "yyyy-MM-dd HH:mm:ss", or
 * start_offset in minutes from now, so that a quiz is open or not yet started whatever the day)
 * and ranking_results (studentid, exam_id, exam_name, mark, totalmark, time "dd-MM-yyyy HH:mm:ss").
 * A quiz's questions are its rows in oldpaper_questions (served by OldPapers' script).
 */
final class RankingQuiz {
    private RankingQuiz() {
    }

    static void register() {
        Server.script("RankingQuiz/ListRankingQuiz.php", f -> quizzes());
        Server.script("RankingQuiz/UploadResult.php", f -> upload(f, "exam_id", "exam_name"));
        // android_quizzone/UploadResult.php: the same, with the quiz's id and name under other keys
        Server.script("UploadResult.php", f -> upload(f, "quiz_id", "quiz_name"));
        Server.script("RankingQuiz/ListWinner.php", f -> winners());
    }

    /** The quizzes, each with its question count and its start time. */
    private static JSONObject quizzes() throws Exception {
        JSONObject reply = FreeTests.papers(Server.data.rows("ranking_quizzes"), "oldpaper_questions");
        JSONArray quizzes = reply.getJSONArray("data");
        for (int i = 0; i < quizzes.length(); i++) {
            JSONObject quiz = quizzes.getJSONObject(i);
            if (quiz.has("start_offset")) {
                Date start = new Date(System.currentTimeMillis() + quiz.getLong("start_offset") * 60000);
                quiz.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start)).remove("start_offset");
            }
        }
        return reply;
    }

    /** 1 stored; 2 the student's result for that quiz is stored already; 0 without student or quiz. */
    private static JSONObject upload(Map<String, String> f, String quizKey, String nameKey) throws Exception {
        String student = f.getOrDefault("studentid", "");
        String quiz = f.getOrDefault(quizKey, "");
        if (student.isEmpty() || quiz.isEmpty()) {
            return new JSONObject().put("success", 0);
        }
        for (JSONObject result : Server.data.where("ranking_results", "exam_id", quiz)) {
            if (result.getString("studentid").equals(student)) {
                return new JSONObject().put("success", 2);
            }
        }
        Server.data.insert("ranking_results", new JSONObject().put("studentid", student).put("exam_id", quiz)
                .put("exam_name", f.getOrDefault(nameKey, "")).put("mark", f.getOrDefault("mark", ""))
                .put("totalmark", f.getOrDefault("totalmark", "")).put("time", f.getOrDefault("time", "")));
        return new JSONObject().put("success", 1);
    }

    /** Every result with its student's name, quiz by quiz, ranked: best mark first, then the earlier attempt. */
    private static JSONObject winners() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject result : Server.data.rows("ranking_results")) {
            JSONObject user = Server.data.first("users", "studentid", result.getString("studentid"));
            results.add(new JSONObject(result.toString()).put("name", user == null ? "" : user.getString("name")));
        }
        SimpleDateFormat attempt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        results.sort(Comparator.comparing((JSONObject r) -> r.optString("exam_id"))
                .thenComparing(r -> -number(r.optString("mark")))
                .thenComparing(r -> {
                    try {
                        return attempt.parse(r.optString("time")).getTime();
                    } catch (java.text.ParseException e) {
                        return Long.MAX_VALUE;
                    }
                }));
        return FreeTests.list(results);
    }

    private static double number(String mark) {
        try {
            return Double.parseDouble(mark);
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }
}
