/*
 * Hosts the login dialog.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The login screen: LoginFragment's dialog over whatever opened it; it ends with the dialog. */
public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog only on first creation. After recreation the fragment manager restores
        // the dialog already shown, so showing it again would stack a second one.
        if (savedInstanceState == null) {
            new LoginFragment().show(getSupportFragmentManager(), "login");
        }
    }
}
