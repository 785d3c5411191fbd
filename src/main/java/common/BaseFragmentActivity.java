/*
 * Builds its own layout: onCreate creates a FrameLayout with a generated id, gets the fragment
 * from createFragment, hands it the launch extras and commits it at once; onActivityResult
 * forwards each result to that fragment.
 */
package common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Hosts the one fragment a subclass creates, with the launch extras as its arguments; activity
 * results go on to the fragment.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    private Fragment fragment;

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        fragment = createFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment before onCreate returns; replace drops anything already
        // in the container.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, whichever component started it.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
