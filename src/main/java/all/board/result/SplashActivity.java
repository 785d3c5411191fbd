/*
 * Launch screen with no layout: runs the one-time activity tracking setup, then opens MainActivity
 * with any extras it received and finishes itself.
 */
package all.board.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.board.DebugLog;

public class SplashActivity extends AppCompatActivity {
    String tag = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log(tag, "Start");

        MyApplication.getInstance().registerActivityTracking();
        openMain();
    }

    private void openMain() {
        Intent intent = getIntent();
        Intent intentMain = new Intent(this, MainActivity.class);
        if(null != intent && null != intent.getExtras()) {
            intentMain.putExtras(intent.getExtras());
        }
        startActivity(intentMain);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }
}
