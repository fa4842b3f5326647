/*
 * Handles the four Basics/ scripts. Each handler reads form fields and answers with a JSON success
 * code, changing user rows in Server.data in place. Login and CheckToken hand the session to the
 * sending device only while token_id is empty or "null". Registration answers 2 with the existing
 * row when the email is already taken. LogoutFromAll writes back whatever token is sent,
 * defaulting to "null", which frees the session.
 */
package backend;

import org.json.JSONObject;

import java.util.Map;

/**
 * Basics/: registration, login and the one-device session check. A user row holds studentid,
 * name, email, mobile, course, pass, token_id (the device that holds the session; "" or "null"
 * when none) and firetoken.
 */
final class Basics {
    private Basics() {
    }

    static void register() {
        Server.script("Basics/Registration.php", Basics::registration);
        Server.script("Basics/Login.php", Basics::login);
        Server.script("Basics/CheckToken.php", Basics::checkToken);
        Server.script("Basics/LogoutFromAll.php", Basics::logoutFromAll);
    }

    private static JSONObject registration(Map<String, String> f) throws Exception {
        String email = f.getOrDefault("email", "");
        JSONObject user = Server.data.first("users", "email", email);
        if (user != null) {
            return student(2, user);
        }
        for (String field : new String[] {"name", "email", "mobile", "course", "pass"}) {
            if (f.getOrDefault(field, "").isEmpty()) {
                return new JSONObject().put("success", 0).put("message", "Missing " + field);
            }
        }
        user = new JSONObject()
                .put("studentid", "STU" + (Server.data.rows("users").size() + 1))
                .put("name", f.get("name")).put("email", email).put("mobile", f.get("mobile"))
                .put("course", f.get("course")).put("pass", f.get("pass"))
                .put("token_id", f.getOrDefault("token_id", "")).put("firetoken", f.getOrDefault("firetoken", ""));
        Server.data.insert("users", user);
        return student(1, user);
    }

    /** Signs in by email and password; the device takes the session when no device holds it. */
    private static JSONObject login(Map<String, String> f) throws Exception {
        JSONObject user = Server.data.first("users", "email", f.getOrDefault("email", ""));
        if (user == null || !user.getString("pass").equals(f.get("pass"))) {
            return new JSONObject().put("success", 0).put("message", "Invalid Email or Password");
        }
        if (free(user)) {
            user.put("token_id", f.getOrDefault("token_id", ""));
        }
        user.put("firetoken", f.getOrDefault("firetoken", ""));
        return student(1, user).put("token_id", f.getOrDefault("token_id", ""));
    }

    /** 1 = this device holds the session, 5 = no such user, 6 = another device holds it. */
    private static JSONObject checkToken(Map<String, String> f) throws Exception {
        JSONObject user = Server.data.first("users", "studentid", f.getOrDefault("studentid", ""));
        if (user == null || !user.getString("email").equals(f.get("email"))) {
            return new JSONObject().put("success", 5);
        }
        String device = f.getOrDefault("token_id", "");
        if (free(user)) {
            user.put("token_id", device);
        }
        if (!user.getString("token_id").equals(device)) {
            return new JSONObject().put("success", 6);
        }
        user.put("firetoken", f.getOrDefault("firetoken", ""));
        return new JSONObject().put("success", 1)
                .put("data", new JSONObject().put("email", user.getString("email")).put("token_id", device));
    }

    /** Ends the session on every device: 1 done, 2 no user with that email. */
    private static JSONObject logoutFromAll(Map<String, String> f) throws Exception {
        JSONObject user = Server.data.first("users", "email", f.getOrDefault("email", ""));
        if (user == null) {
            return new JSONObject().put("success", 2);
        }
        user.put("token_id", f.getOrDefault("token_id", "null")).put("firetoken", f.getOrDefault("firetoken", "null"));
        return new JSONObject().put("success", 1);
    }

    private static boolean free(JSONObject user) {
        String token = user.optString("token_id");
        return token.isEmpty() || token.equals("null");
    }

    private static JSONObject student(int success, JSONObject user) throws Exception {
        return new JSONObject().put("success", success).put("studentid", user.getString("studentid"))
                .put("name", user.getString("name")).put("token_id", user.getString("token_id"))
                .put("email", user.getString("email"));
    }
}
