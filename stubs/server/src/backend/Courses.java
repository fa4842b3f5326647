package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The course catalogue: CourseCategory.php lists every course with its category,
 * ViewCourseDescription.php gives one course's four plans (validity_N months for instal_N rupees),
 * and PurchaseCourse2.php records a paid plan in course_purchases. A courses row holds
 * category_id, category_name, course_id, course_name, course_icon, description, validity_1..4
 * and instal_1..4.
 */
final class Courses {
    private static final String[] PLAN = {"validity_1", "instal_1", "validity_2", "instal_2",
            "validity_3", "instal_3", "validity_4", "instal_4"};

    private Courses() {
    }

    static void register() {
        Server.script("CourseCategory.php", f -> category("courses"));
        Server.script("ViewCourseDescription.php", f -> description("courses", f));
        Server.script("PurchaseCourse2.php", f -> purchase("courses", "course_purchases", f));
    }

    /** One row per course of the table, its category's id and name repeated; 0 when there is none. */
    static JSONObject category(String courses) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject c : Server.data.rows(courses)) {
            rows.put(copy(c, "category_id", "category_name", "course_id", "course_name", "course_icon"));
        }
        return new JSONObject().put("success", rows.length() == 0 ? 0 : 1).put("data", rows);
    }

    /** The course that course_id names with its plans; 0 when there is no such course. */
    static JSONObject description(String courses, Map<String, String> f) throws Exception {
        JSONObject c = Server.data.first(courses, "course_id", f.getOrDefault("course_id", ""));
        if (c == null) {
            return new JSONObject().put("success", 0);
        }
        JSONObject data = copy(c, "course_id", "course_name", "description");
        for (String key : PLAN) {
            data.put(key, c.getString(key));
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    /** Records a paid plan for a known user and course in the purchases table: 1 done, 0 refused. */
    static JSONObject purchase(String courses, String purchases, Map<String, String> f) throws Exception {
        String user = f.getOrDefault("user_id", "");
        String course = f.getOrDefault("course_id", "");
        String transaction = f.getOrDefault("transaction_id", "");
        if (Server.data.first("users", "studentid", user) == null
                || Server.data.first(courses, "course_id", course) == null || transaction.isEmpty()) {
            return new JSONObject().put("success", 0);
        }
        Server.data.insert(purchases, new JSONObject()
                .put("id", String.valueOf(Server.data.rows(purchases).size() + 1))
                .put("user_id", user).put("course_id", course)
                .put("course_name", f.getOrDefault("course_name", ""))
                .put("validity", f.getOrDefault("validity", ""))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("transaction_id", transaction).put("price", f.getOrDefault("price", "")));
        return new JSONObject().put("success", 1);
    }

    static JSONObject copy(JSONObject from, String... keys) throws Exception {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.getString(key));
        }
        return to;
    }
}
