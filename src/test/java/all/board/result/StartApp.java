/*
 * Launches the main screen under Robolectric against the stub server and prints the title of each
 * board row laid out in its list. When the board system property matches a row title, ignoring
 * case, the test taps that row and builds the activity the tap started. It then waits for that
 * page's description WebView to be loaded, and prints the page title, the description body and the
 * label of each visible card.
 */
package all.board.result;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import latest.result12th.R;

/**
 * The start command (see README): boots the app against the stub server and prints what each
 * screen shows; with -Dboard=NAME it taps that board and prints its result page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.useStubServer(RuntimeEnvironment.getApplication());
        System.out.println("stub server: " + AppTestSupport.server().getBaseUrl());
        MainActivity main = AppTestSupport.launchMain(new Intent());
        RecyclerView list = main.findViewById(R.id.itemsRecyclerView);
        // RecyclerView creates no child rows until it is measured and laid out, so the list is
        // given a 1080-pixel-wide, very tall frame to bind every row at once.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getTitle());
        String board = System.getProperty("board");
        View tapped = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvBoardTitle);
            System.out.println("  " + title.getText());
            // If several rows match, the last one wins. With no property, equalsIgnoreCase(null)
            // is false, so tapped stays null and only the list is printed.
            if (title.getText().toString().equalsIgnoreCase(board)) tapped = list.getChildAt(i);
        }
        if (board == null) return;
        if (tapped == null) {
            System.out.println("no board named " + board);
            return;
        }
        tapped.performClick();
        // Robolectric only records the click, so the started intent is taken from the shadow and
        // its activity is built and shown here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ContentActivity page = Robolectric.buildActivity(ContentActivity.class, intent).setup().visible().get();
        WebView description = page.findViewById(R.id.tvDesc);
        // The data of the last loadDataWithBaseURL call stays null until the page has loaded its
        // description, so the test polls for it before reading.
        AppTestSupport.waitFor(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        System.out.println("== " + page.getClass().getSimpleName() + ": " + page.getSupportActionBar().getTitle());
        System.out.println("  title: " + ((TextView) page.findViewById(R.id.tvTitle)).getText());
        // The (?s) regex removes everything up to <body> and everything from </body> on. For
        // example, <html><body><p>x</p></body></html> prints <p>x</p>.
        System.out.println("  description: " + shadowOf(description).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*<body>|</body>.*", ""));
        printButtons(page.findViewById(android.R.id.content));
    }

    /**
     * Walks the tree depth first and skips hidden subtrees. For each CardView it prints its first
     * child's text as a button label and does not look inside the card.
     */
    private static void printButtons(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof androidx.cardview.widget.CardView) {
            System.out.println("  [" + ((TextView) ((ViewGroup) view).getChildAt(0)).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printButtons(((ViewGroup) view).getChildAt(i));
        }
    }
}
