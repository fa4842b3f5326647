package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Recorded courses: rcourses rows hold the same fields as the catalogue's courses, and their
 * category, plans and purchases (rcourse_purchases) are answered as Courses answers the catalogue's.
 * rcourse_videos rows (id, course_id, course_name, video_title, video_id = a YouTube id, date) are
 * a course's lectures. DeleteRCourse.php removes a bought course.
 */
final class RecordedCourses {
    private RecordedCourses() {
    }

    static void register() {
        Server.script("Recorded_Course/RCourseCategory.php", f -> Courses.category("rcourses"));
        Server.script("Recorded_Course/RViewCourseDescription.php", f -> Courses.description("rcourses", f));
        Server.script("Recorded_Course/PurchaseRCourse2.php", f -> Courses.purchase("rcourses", "rcourse_purchases", f));
        Server.script("Recorded_Course/ListRCourseVideos.php", RecordedCourses::videos);
        Server.script("Course/DeleteRCourse.php", f -> delete("rcourse_purchases", f));
    }

    /** The lectures of the course that course_id names; 0 when it has none. */
    private static JSONObject videos(Map<String, String> f) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject v : Server.data.where("rcourse_videos", "course_id", f.getOrDefault("course_id", ""))) {
            data.put(Courses.copy(v, "id", "course_id", "course_name", "video_title", "video_id", "date"));
        }
        return new JSONObject().put("success", data.length() == 0 ? 0 : 1).put("data", data);
    }

    /** Removes the user's purchase of the course made at that date: 1 removed, 2 no such purchase. */
    static JSONObject delete(String purchases, Map<String, String> f) throws Exception {
        boolean removed = Server.data.rows(purchases).removeIf(p ->
                p.optString("user_id").equals(f.getOrDefault("user_id", ""))
                        && p.optString("course_id").equals(f.getOrDefault("course_id", ""))
                        && p.optString("date").equals(f.getOrDefault("date", "")));
        return new JSONObject().put("success", removed ? 1 : 2);
    }
}
