/*
 * Drives the registration, login and launch screens under Robolectric and checks the dialogs and
 * toasts they show, the screen each one starts next, and what the User helper holds afterwards.
 * Each test writes a device id into Settings.Secure ANDROID_ID before it builds a screen, and
 * later expects that id back as the stored token. The registration form is filled field by field
 * and its course chosen before Register is pressed through Flow.click. The last test keeps one
 * User across two phones by switching the device id between launches of the splash screen.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import com.sellanex.ooacademy.helper.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Sets the id that the tests later expect back as the user's token, so it must be called
     * before any screen is built.
     */
    private static void device(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Builds a fully started Registration and fills its four text fields and its course choice.
     * Register is left for the caller to press, so a test can check state first.
     */
    private static Registration form(String name, String email, String mobile, int course, String pass) {
        Registration form = Robolectric.buildActivity(Registration.class).setup().get();
        ((EditText) form.findViewById(R.id.username)).setText(name);
        ((EditText) form.findViewById(R.id.useremail)).setText(email);
        ((EditText) form.findViewById(R.id.usermobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.userpass)).setText(pass);
        Spinner spinner = form.findViewById(R.id.spin_course);
        spinner.setSelection(course);
        // Calls the item-selected listener by hand, with the position as both position and id, so
        // the activity's course choice is set without waiting for the spinner to dispatch the
        // event.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, course, course);
        return form;
    }

    @Test
    public void registersOnceThenAnswersAlreadyRegistered() {
        device("reg-device");
        Registration form = form("Ravi Kumar", "ravi@example.com", "9876501234", 3, "secret1");
        Flow.click(form, "Register");
        androidx.appcompat.app.AlertDialog done =
                (androidx.appcompat.app.AlertDialog) Flow.dialogSaying("Registration Completed Successfully");
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SplashActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        // A User built on the form's context reads what registration stored, so the name, email
        // and token can be checked after the dialog is gone.
        User user = new User(form);
        assertEquals("Ravi Kumar", user.getSname());
        assertEquals("ravi@example.com", user.getSemail());
        assertEquals("reg-device", user.getToken_id());

        // Only the local user is cleared, so the form shows again. The same details now get the
        // already-registered dialog and lead to Login, which means the first registration is still
        // known to the server.
        user.removeUser();
        Registration again = form("Ravi Kumar", "ravi@example.com", "9876501234", 3, "secret1");
        Flow.click(again, "Register");
        androidx.appcompat.app.AlertDialog already =
                (androidx.appcompat.app.AlertDialog) Flow.dialogSaying("You are Already Registered");
        already.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusesAFormWithAnEmptyField() {
        // an empty user stored for this device is no user: the form shows
        device("empty-device");
        User user = new User(RuntimeEnvironment.getApplication());
        // new String gives an empty string that is a different object from the interned literal,
        // so only a content check such as equals or isEmpty sees it as empty.
        user.setID(new String(""));
        user.setSname(new String(""));
        user.setToken_id("empty-device");
        Registration form = form("Ravi Kumar", "", "9876501234", 3, "secret1");
        // Building the form started nothing, so the empty stored user did not send the screen
        // elsewhere.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Flow.click(form, "Register");
        // Only the email is blank, so the toast and the field error both come from that one field.
        assertEquals("Please Enter Valid Information", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Email", ((EditText) form.findViewById(R.id.useremail)).getError().toString());
    }

    @Test
    public void logsInAndRefusesAWrongPassword() {
        device("login-device");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginemail)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.loginpass)).setText("wrong");
        Flow.click(login, "Login");
        Flow.untilToast("Invalid Email or Password");
        // A refused login stores no id, and User then reports the empty string rather than null.
        assertEquals("", new User(login).getID());

        ((EditText) login.findViewById(R.id.loginpass)).setText("asha123");
        Flow.click(login, "Login");
        assertEquals(SplashActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        User user = new User(login);
        // The id and name come from the account matched by email and password, while the token is
        // this device's ANDROID_ID.
        assertEquals("STU1", user.getID());
        assertEquals("Asha Patil", user.getSname());
        assertEquals("login-device", user.getToken_id());
    }

    @Test
    public void secondDeviceIsStoppedUntilItLogsOutTheOther() {
        // One User is kept for the whole test. It still sees the logout done later through the
        // dialogs, as the check on its id near the end shows.
        User user = new User(RuntimeEnvironment.getApplication());
        user.setID("STU2");
        user.setSemail("meera@example.com");
        user.setSname("Meera Joshi");

        device("first-phone");
        // On first-phone the first launch claims the account's session and goes straight to
        // MainActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());

        device("second-phone");
        // Same account but a different ANDROID_ID, so the splash finds another device's session
        // and stops on a dialog instead of opening the home screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog multiple = (AlertDialog) Flow.dialogSaying("Another Device is Already Logged In");
        // The negative button is the one that logs every device out.
        multiple.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog done = (AlertDialog) Flow.dialogSaying("All Devices Logout Completed");
        // the home screen does not open under the dialog; its Ok leads to a new login
        long end = System.currentTimeMillis() + 3000;
        // Waits three seconds of wall time, so any delayed start of the home screen would already
        // be queued before the next check.
        Flow.until(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
        // The logout also cleared the stored id on this device.
        assertEquals("", user.getID());

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginemail)).setText("meera@example.com");
        ((EditText) login.findViewById(R.id.loginpass)).setText("meera123");
        Flow.click(login, "Login");
        assertEquals(SplashActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());

        // the sessions are cleared, so this device is now the account's one device
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Flow.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
