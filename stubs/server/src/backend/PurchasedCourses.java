package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A bought course's tabs, each the rows of the course that course_id names: its updates
 * (course_updates: id, title, detail, action = the section an update opens, uploaded_on), its
 * assignments (course_assignments: id, title, detail, icon = a file under
 * files/web-ooacademy/premium/Courses/imgassignment/, date), its YouTube lectures (course_videos:
 * id, course_category, course_subcategory, video_title, video_id), its lectures that may be hosted
 * (course_videos2: the same and file_name, a file under files/web-ooacademy/OfflineVideoGallery/
 * or "null" for YouTube), its live classes (course_live_classes: class_id, video_title, video_id =
 * chat room, time) and its subject and exam papers (mock_papers rows with a course_id in place of
 * a pack_id). DeleteCourse.php removes the user's purchase as DeleteRCourse.php does.
 */
final class PurchasedCourses {
    private PurchasedCourses() {
    }

    static void register() {
        Server.script("Course/ListCourseUpdate.php", f -> list("course_updates", f, "id", "title", "detail", "action", "uploaded_on"));
        Server.script("Course/ListCourseAssignment.php", f -> list("course_assignments", f, "id", "title", "detail", "icon", "date"));
        Server.script("Course/ListCourseVideos.php", f -> list("course_videos", f,
                "id", "course_id", "course_category", "course_subcategory", "video_title", "video_id"));
        Server.script("Course/ListCourseVideos2.php", f -> list("course_videos2", f,
                "id", "course_id", "course_category", "course_subcategory", "video_title", "video_id", "file_name"));
        Server.script("Course/ListCourseLiveClass.php", f -> list("course_live_classes", f, "class_id", "video_title", "video_id", "time"));
        Server.script("Course/ListMockSubjectPaper.php", f -> MockTests.papers(of("mock_papers", f), "subject"));
        Server.script("Course/ListMockExamPaper.php", f -> MockTests.papers(of("mock_papers", f), "exam"));
        Server.script("Course/DeleteCourse.php", f -> RecordedCourses.delete("course_purchases", f));
    }

    private static List<JSONObject> of(String table, Map<String, String> f) {
        return Server.data.where(table, "course_id", f.getOrDefault("course_id", ""));
    }

    /** The course's rows of the table with these fields; 0 when it has none. */
    private static JSONObject list(String table, Map<String, String> f, String... fields) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject row : of(table, f)) {
            data.put(Courses.copy(row, fields));
        }
        return new JSONObject().put("success", data.length() == 0 ? 0 : 1).put("data", data);
    }
}
