package backend;

/**
 * The home screen's info lists: current affairs, syllabus and job alerts (rows of id, title, link
 * and date, each list whole) and a student's notifications (ListNotification.php: the rows whose
 * user_id is the one sent; id, title, detail, action = the section a row opens, uploaded_on).
 * Success 0 when there is nothing to list.
 */
final class InfoScreens {
    private InfoScreens() {
    }

    static void register() {
        Server.script("ListCurrentAffairs.php", f -> Ebooks.list(Server.data.rows("current_affairs")));
        Server.script("ListSyllabus.php", f -> Ebooks.list(Server.data.rows("syllabus")));
        Server.script("ListJobAlert.php", f -> Ebooks.list(Server.data.rows("job_alerts")));
        Server.script("ListNotification.php",
                f -> Ebooks.list(Server.data.where("notifications", "user_id", f.getOrDefault("user_id", ""))));
    }
}
