/*
 * Tests the pre-registration flow end to end: the register card on a board's result page, the form
 * activity it opens, the checks that refuse bad contact details, the JSON the stub server records
 * for a good submission, and what changes once registration is stored. Before each test, the
 * config client is pointed at the stub server, the stored registration flag is cleared and the app
 * is launched through the splash and main screens. Most forms are built straight from a model
 * parsed from JSON, with a chosen request_api, so a test can aim the submission at a real endpoint
 * or a missing one. The stub server is shared by every test in the JVM, so submissions are found
 * by taking the size of registrations just before submitting and reading the entry at that index.
 */
package all.board.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvevik.PreRegistration;
import com.selvevik.activity.PreRegistrationActivity;
import com.selvevik.adapter.PRFieldInputAdapter;
import com.selvevik.model.DynamicInputModel;
import com.selvevik.model.PreRegistrationModel;
import com.selvevik.util.PRPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import latest.result12th.R;

@RunWith(RobolectricTestRunner.class)
public class PreRegistrationTest {

    /**
     * The stub server setting is stored before the launch, so the app's start-up requests go to
     * it. Clearing the flag lets the register card show and lets the form accept a submission.
     */
    @Before
    public void startApp() {
        AppTestSupport.useStubServer(RuntimeEnvironment.getApplication());
        PRPreferences.setRegistrationCompleted(RuntimeEnvironment.getApplication(), false);
        AppTestSupport.launchMain(new Intent());
    }

    /**
     * The model travels as the "category_property" extra. The activity is made visible so that
     * clicks and field errors behave as they do on screen.
     */
    private static PreRegistrationActivity form(PreRegistrationModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreRegistrationActivity.class)
                .putExtra("category_property", model);
        return Robolectric.buildActivity(PreRegistrationActivity.class, intent).setup().visible().get();
    }

    /**
     * Builds a board-53 model with one stream and one extra field of input_type 2. request_api is
     * pasted into the JSON text as it is, so it must not contain a quote or a backslash.
     */
    private static PreRegistrationModel model(String requestApi) {
        return new Gson().fromJson("{\"id\":53,\"title\":\"Alert\",\"sub_title\":\"Get your result\","
                + "\"request_api\":\"" + requestApi + "\",\"is_registration_form_active\":1,"
                + "\"registration_btn_title\":\"Register Now\",\"popup\":{\"title\":\"Registered\","
                + "\"description\":\"Done\",\"submit_btn_text\":\"OK\"},\"streams\":[{\"id\":1,\"title\":\"Science\"}],"
                + "\"board_result_field\":[{\"id\":7,\"title\":\"Roll Number\",\"input_type\":2}]}", PreRegistrationModel.class);
    }

    /**
     * Sets all three contact fields on every call, so passing an empty string clears a value left
     * by an earlier fill.
     */
    private static void fill(PreRegistrationActivity activity, String name, String mobile, String email) {
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
    }

    private static Button submit(PreRegistrationActivity activity) {
        return activity.findViewById(R.id.btnAction);
    }

    @Test
    public void theRegisterCardOpensTheFormWithItsFields() throws Exception {
        // The content loads asynchronously from the stub server. waitFor keeps running the main
        // looper until the content field is set.
        ActivityController<ContentActivity> page = Robolectric.buildActivity(ContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("board_category_id", 53)).setup();
        ContentActivity content = page.get();
        AppTestSupport.waitFor(() -> content.content != null);
        assertEquals(View.VISIBLE, content.findViewById(R.id.cvRegister).getVisibility());
        assertEquals("Register Now", ((TextView) content.findViewById(R.id.tvButtonRegister)).getText().toString());
        content.findViewById(R.id.cvRegister).performClick();
        Intent intent = shadowOf(content).getNextStartedActivity();
        PreRegistrationActivity activity = Robolectric.buildActivity(PreRegistrationActivity.class, intent).setup().get();
        // The title and subtitle come from the data the stub server returns for board 53. They do
        // not come from model(), whose title is only "Alert".
        assertEquals("Bihar Result Alert", activity.getSupportActionBar().getTitle());
        assertEquals("Get your result on SMS", ((TextView) activity.findViewById(R.id.tvSubTitle)).getText().toString());
        assertEquals("Register Now", submit(activity).getText().toString());
        Spinner streams = activity.findViewById(R.id.spcPreRegister);
        assertEquals(3, streams.getAdapter().getCount());
        RecyclerView fields = activity.findViewById(R.id.recyclerView);
        assertEquals(1, fields.getAdapter().getItemCount());
    }

    @Test
    public void emptyOrBadContactFieldsAreRefused() {
        // Without the "category_property" extra, the form finishes at once and shows a toast.
        assertTrue(Robolectric.buildActivity(PreRegistrationActivity.class).setup().get().isFinishing());
        assertEquals("Invalid registration details.", ShadowToast.getTextOfLatestToast());

        // Comparing this count at the end proves that none of the three refused submissions
        // reached the server.
        int before = AppTestSupport.server().registrations.size();
        PreRegistrationActivity activity = form(model(AppTestSupport.server().getBaseUrl() + "pre-registration"));
        submit(activity).performClick();
        // When both mobile and e-mail are empty, a toast is shown instead of a field error.
        assertEquals("Please enter your mobile number or e-mail.", ShadowToast.getTextOfLatestToast());

        // "12345" is refused as a mobile number, and the error is set on the mobile field.
        fill(activity, "Asha", "12345", "");
        submit(activity).performClick();
        assertEquals("Invalid mobile", ((EditText) activity.findViewById(R.id.etMobile)).getError().toString());

        // The mobile field is now empty, so "asha@" is the only contact given, and it is refused
        // with an error on the e-mail field.
        fill(activity, "Asha", "", "asha@");
        submit(activity).performClick();
        assertEquals("Invalid email", ((EditText) activity.findViewById(R.id.etEmail)).getError().toString());
        assertEquals(before, AppTestSupport.server().registrations.size());
    }

    @Test
    public void aGoodFormIsSubmittedAndRemembered() throws Exception {
        PreRegistrationActivity activity = form(model(AppTestSupport.server().getBaseUrl() + "pre-registration"));
        // Spinner position 1 is sent as stream_id 1, as the assertion further down shows.
        fill(activity, "Asha", "9876543210", "asha@example.com");
        ((Spinner) activity.findViewById(R.id.spcPreRegister)).setSelection(1);
        RecyclerView fields = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out the list creates the view holder for the one extra field as
        // child 0, so its EditText can be typed into.
        fields.measure(0, 0);
        fields.layout(0, 0, 1000, 1000);
        ((EditText) fields.getChildAt(0).findViewById(R.id.input_edit_text)).setText("1234567");
        int before = AppTestSupport.server().registrations.size();
        submit(activity).performClick();
        // Submission is asynchronous. The success popup appearing marks that the server has
        // answered.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // Index before is the first registration posted after the count was taken.
        JsonObject sent = AppTestSupport.server().registrations.get(before);
        assertEquals("Asha", sent.get("name").getAsString());
        assertEquals("9876543210", sent.get("mobile").getAsString());
        assertEquals(1, sent.get("stream_id").getAsInt());
        assertEquals(53, sent.get("board_id").getAsInt());
        // Each extra field is sent as an element of the board_result_field array, with the typed
        // text under input_data.
        assertEquals("1234567", sent.getAsJsonArray("board_result_field").get(0).getAsJsonObject().get("input_data").getAsString());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Registered", ((TextView) popup.findViewById(R.id.tvSuccessTitle)).getText().toString());
        assertTrue(PreRegistration.getInstance().isRegistered(activity));

        // A new result page for the same board now hides the register card, because registration
        // has been stored.
        ContentActivity page = Robolectric.buildActivity(ContentActivity.class,
                new Intent(activity, ContentActivity.class).putExtra("board_category_id", 53)).setup().get();
        AppTestSupport.waitFor(() -> page.content != null);
        assertEquals(View.GONE, page.findViewById(R.id.cvRegister).getVisibility());

        // Once registered, startRegistration starts no form and only shows a toast. The "unused"
        // endpoint is never contacted.
        PreRegistration.getInstance().startRegistration(activity, model("unused"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("You have already registered.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFormWithoutExtraFieldsIsSubmittedFromTheResultPage() throws Exception {
        // Board 101 is opened from its result page, as a user would, and its form has no extra
        // fields.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("board_category_id", 101)).setup().get();
        AppTestSupport.waitFor(() -> content.content != null);
        content.findViewById(R.id.cvRegister).performClick();
        PreRegistrationActivity activity = Robolectric.buildActivity(PreRegistrationActivity.class,
                shadowOf(content).getNextStartedActivity()).setup().visible().get();
        fill(activity, "Ravi", "9876543211", "");
        int before = AppTestSupport.server().registrations.size();
        submit(activity).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvSuccessTitle) != null);
        JsonObject sent = AppTestSupport.server().registrations.get(before);
        assertEquals(101, sent.get("board_id").getAsInt());
        // With no extra fields, board_result_field is still sent, as an empty array.
        assertEquals(0, sent.getAsJsonArray("board_result_field").size());
        assertEquals("Registered", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSuccessTitle)).getText().toString());
    }

    @Test
    public void aServerFailureRestoresTheButton() throws Exception {
        // The request goes to an endpoint the stub server does not serve, so the submission fails.
        PreRegistrationActivity activity = form(model(AppTestSupport.server().getBaseUrl() + "no-such-endpoint"));
        fill(activity, "Asha", "9876543210", "");
        submit(activity).performClick();
        // waitFor compares the latest toast text on each pass, so it returns as soon as the error
        // toast appears.
        AppTestSupport.waitFor(() -> "Error, please try later.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the button text and enabled state are restored and the registration
        // flag stays false.
        assertEquals("Register Now", submit(activity).getText().toString());
        assertTrue(submit(activity).isEnabled());
        assertTrue(!PreRegistration.getInstance().isRegistered(activity));
    }

    @Test
    public void aRecycledFieldShowsAndWritesOnlyItsNewItem() {
        PreRegistrationActivity activity = form(model(AppTestSupport.server().getBaseUrl() + "pre-registration"));
        DynamicInputModel roll = new DynamicInputModel();
        DynamicInputModel school = new DynamicInputModel();
        PRFieldInputAdapter adapter = new PRFieldInputAdapter(List.of(roll, school));
        // The view holder is created with the form's RecyclerView as its parent and view type 0.
        PRFieldInputAdapter.EditTextViewHolder holder = adapter.onCreateViewHolder(activity.findViewById(R.id.recyclerView), 0);
        EditText input = holder.itemView.findViewById(R.id.input_edit_text);
        adapter.onBindViewHolder(holder, 0);
        input.setText("1234567");
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", input.getText().toString());
        input.setText("City School");
        // roll keeps the text typed before the rebind, so the typing after the rebind did not
        // reach it.
        assertEquals("1234567", roll.getInputData());
        assertEquals("City School", school.getInputData());
    }
}
