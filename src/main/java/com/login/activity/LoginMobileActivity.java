/*
 * Runs a step-by-step mobile login: phone number, OTP, name, e-mail with state, then category
 * choice, ending with a result sent to LoginManager. The field state holds the current step, and
 * showStep switches the visible views for it, while onClicked, onClick, onBackPressed, showError
 * and setResendEnabled branch on the same value. The OtpPresenter does the requests and calls back
 * through the OtpView methods, such as showStep, onConfigLoaded, onItemsLoaded and onOtpReceived,
 * to move between steps. Three activity-result launchers fill the phone number from a phone hint,
 * the e-mail from an account picker, and pass the SMS consent result back to the presenter.
 * onCreate must read the AppState extra before the presenter, views and listeners are built.
 */
package com.login.activity;

import android.accounts.AccountManager;
import android.animation.Animator;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import callback.ApiCallback;
import callback.ItemClickListener;
import callback.SuccessCallback;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.AccountPicker;
import com.otpview.OTPTextView;

import common.AnimationEndListener;

import app.login2.AnimationUtils;
import app.login2.InputValidator;
import app.login2.OtpPresenter;
import app.login2.SessionStore;
import app.login2.ToastHelper;

import app.login.LoginManager;

import app.model.AppState;
import app.model.Category;
import app.model.CategoryAdapter;
import app.model.LoginConfig;

import otp.OtpInputListener;

import res.ColorIds;
import res.Constants;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.util.Logger;
import app.util.NetworkUtils;
import app.util.ThemeUtils;
import app.util.UiUtils;
import util.ViewUtils;

import widget.ActionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginMobileActivity extends AppCompatActivity implements ActionDialog.OnClickedListener,
        View.OnClickListener, OtpPresenter.OtpView, OtpPresenter.ActivityResultListener,
        ItemClickListener<Category> {
    /**
     * Categories for step 6; onItemsLoaded clears and refills this same list, and the step 6
     * adapter wraps it, so notifyDataSetChanged shows a refill without a new adapter.
     */
    private final List<Category> items = new ArrayList<>();
    private View bottomSection;
    private OTPTextView otpView;
    private TextView titleText;
    private ImageView iconImage;
    private TextView hintText;
    private TextView errorText;
    private TextView subtitleText;
    private TextView infoText;
    private TextView skipText;
    private AppState property;
    private OtpPresenter presenter;
    private View progressView;
    /**
     * Current step; the values used are 0, 1, 2, 3, 5, 6 and 7, and several handlers act
     * differently per value, so showStep must be the only place that changes it.
     */
    private int state = 0;
    private View formView, phoneSection, emailSection, profileSection;
    private View submitButton;
    private EditText emailInput, mobileInput, nameInput;
    private View contentView;
    private CheckBox termsCheckBox;
    private Spinner stateSpinner;
    private ActionDialog dialog;
    /**
     * True when the loaded config has a login skip value of 1; step 1 then shows the info text,
     * which acts as a skip link in onClick.
     */
    private Boolean isVerified = false;
    private RecyclerView profileList, listView;
    private CategoryAdapter adapter;

    /**
     * Animates the bottom section from the given height down to 0 with duration 500 and final
     * visibility GONE, without an end listener, so the cached height is not measured here.
     */
    private void animateHide(Integer height) {
        AnimationUtils.expandView(
                bottomSection,
                View.GONE, 500,
                height, 0, null);
    }

    /**
     * Wraps the PendingIntent's IntentSender for the intent-sender launcher; the picked number
     * comes back through phoneHintLauncher.
     */
    private void launchPhoneHint(PendingIntent intent) {
        phoneHintLauncher.launch(
                new IntentSenderRequest.Builder(intent.getIntentSender()).build());
    }

    private static void logError(Exception e) {
        Logger.log(e.getMessage());
    }

    /**
     * Cached height of the bottom section; 0 means not yet measured, and provideHeight then falls
     * back to its default.
     */
    int height = 0;

    /**
     * Both gaining and losing focus reset the background of stateRow, not of the mobile field.
     */
    private void onMobileFocusChanged(View view, boolean hasFocus) {
        stateRow.setBackgroundResource(Constants.input_background);
    }

    private View stateRow;

    private void onNameFocusChanged(View view, boolean hasFocus) {
        nameInput.setBackgroundResource(Constants.input_background);
    }

    private void showMessage(String message) {
        ToastHelper.showToast(this, message);
    }

    /**
     * Limits the chooser to accounts of type com.google; the chosen account name is written into
     * the e-mail field by accountLauncher.
     */
    private void pickAccount() {
        AccountPicker.AccountChooserOptions options =
                new AccountPicker.AccountChooserOptions.Builder()
                        .setAllowableAccountsTypes(Collections.singletonList("com.google"))
                        .build();
        Intent intent = AccountPicker.newChooseAccountIntent(options);
        accountLauncher.launch(intent);
    }

    /**
     * Measures only once; later calls keep the first positive value. It runs after a show
     * animation ends, so the section is visible when measured.
     */
    private void measureHeight() {
        if (height > 0) {
            return;
        }
        height = ViewUtils.measureHeight(bottomSection);
    }

    private void setInfoVisibility(Boolean visible) {
        infoText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A height of 0 shows the section at once; otherwise it animates from 0 to the height, and
     * AnimationEndListener calls notifyAnimationEnd, which triggers the one-time measurement.
     */
    private void animateShow(Integer height) {
        if (height == 0) {
            bottomSection.setVisibility(View.VISIBLE);
        } else {
            AnimationUtils.collapseView(
                    bottomSection,
                    View.VISIBLE, 500,
                    0, height, new AnimationEndListener(this));
        }
    }

    private void onAnimationEnded(Animator animation) {
        measureHeight();
    }

    // Called by AnimationEndListener once the bottom section has been shown
    public static void notifyAnimationEnd(LoginMobileActivity activity, Animator animation) {
        activity.onAnimationEnded(animation);
    }

    /**
     * A category with children swaps the list to its children and shows the section if it is GONE;
     * a category without children hides the section if it is VISIBLE. The early returns skip
     * re-animating a section that is already in the wanted state, but the child list is still
     * replaced. On the first show the height is 322 from provideHeight, afterwards the measured
     * value.
     */
    private void showItems(Category category) {
        SuccessCallback<Integer> callback;
        if (category.getChildren() != null && category.getChildren().size() > 0) {
            hintText.setText(getString(StringIds.category_hint, category.getTitle()));
            CategoryAdapter tagAdapter = new CategoryAdapter(category.getChildren(), null);
            listView.setAdapter(tagAdapter);
            if (bottomSection.getVisibility() != View.GONE) {
                return;
            }
            callback = this::animateShow;
        } else {
            if (bottomSection.getVisibility() != View.VISIBLE) {
                return;
            }
            callback = this::animateHide;
        }
        provideHeight(callback);
    }

    /**
     * The instanceof check also fails when the extra is missing, so property stays null; the
     * screen is then finished and the outcome reported through showResult with success true and
     * the message "Invalid Property!".
     */
    private void readProperty() {
        if (getIntent() != null && getIntent().getSerializableExtra("extra_property") instanceof AppState) {
            property = (AppState) getIntent().getSerializableExtra("extra_property");
        }

        if (property == null) {
            Logger.error(LoginMobileActivity.class.getSimpleName(), "Error, This is not supported. Please update");
            NetworkUtils.showAlert(this, "Invalid Property!");
            finish();
            showResult(true, "Invalid Property!");
        }
    }

    /**
     * Changes only the background alpha of the dialog button, 255 versus 100; its listener is
     * untouched, so onClicked still runs and checks the selection itself.
     */
    private void setEnableButton(boolean isEnabled) {
        if (dialog != null) {
            dialog.getButton().getBackground().setAlpha(isEnabled ? 255 : 100);
        }
    }

    /**
     * For example, with no measurement yet this.height is 0 and the callback gets 322; once
     * measured, say at 410, it gets 410.
     */
    private void provideHeight(SuccessCallback<Integer> callback) {
        // Falls back to 322 until the bottom section has been measured
        int height = this.height > 0 ? this.height : 322;
        callback.onSuccess(height);
    }

    /**
     * Position 0 counts as no state chosen; step 5 rejects any index of 0 or below.
     */
    private int getSelectedStateIndex() {
        return stateSpinner.getSelectedItemPosition();
    }

    /**
     * Must run after setContentView, and before initListeners because showStep uses these views
     * and the dialog created at its end.
     */
    private void initViews() {
        contentView = findViewById(ViewIds.content_view);
        formView = findViewById(ViewIds.form_view);
        phoneSection = findViewById(ViewIds.phone_section);
        emailSection = findViewById(ViewIds.email_section);
        profileSection = findViewById(ViewIds.profile_section);
        bottomSection = findViewById(ViewIds.bottom_section);

        titleText = findViewById(ViewIds.tv_title);
        subtitleText = findViewById(ViewIds.tv_subtitle);
        skipText = findViewById(ViewIds.tv_skip);
        iconImage = findViewById(ViewIds.iv_icon);

        stateRow = findViewById(ViewIds.state_row);
        mobileInput = findViewById(ViewIds.et_mobile);
        nameInput = findViewById(ViewIds.et_name);
        emailInput = findViewById(ViewIds.et_email);
        stateSpinner = findViewById(ViewIds.sp_state);

        termsCheckBox = findViewById(ViewIds.cb_terms);
        infoText = findViewById(ViewIds.tv_info);
        submitButton = findViewById(ViewIds.btn_submit);
        progressView = findViewById(ViewIds.progress_view);
        errorText = findViewById(ViewIds.tv_error);

        otpView = findViewById(ViewIds.otp_view);
        hintText = findViewById(ViewIds.tv_hint);

        profileList = findViewById(ViewIds.rv_profile);
        listView = findViewById(ViewIds.rv_list);
        // Flexbox lays the child categories out in rows, centred horizontally, wrapping as space
        // runs out.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.CENTER);
        listView.setLayoutManager(manager);

        if (isDebugMode()) {
            termsCheckBox.setChecked(true);
            mobileInput.setText("9000000000");
        }
        otpView.setOtpListener(new OtpInputListener() {
            @Override
            public void onInput() {
            }

            @Override
            public void onComplete(String otp) {
                presenter.hideKeyboard(otpView);
            }
        });
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyboard closes only when the text is exactly 10 characters long, so a
                // change that jumps straight past 10 does not close it.
                if (s.length() == 10) {
                    presenter.hideKeyboard(mobileInput);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        infoText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The e-mail field works as a button: without focus or cursor it cannot be typed into, and
        // a click opens the account picker through onClick.
        emailInput.setClickable(true);
        emailInput.setCursorVisible(false);
        emailInput.setFocusable(false);
        emailInput.setOnClickListener(this);

        // The dialog holds the main action button for every step; its clicks arrive in onClicked,
        // and showStep changes its label per step.
        this.dialog = ActionDialog.create(this).setVisible(true)
                .setButtonText(getString(StringIds.btn_continue))
                .setListener(this);
    }

    private boolean isDebugMode() {
        return false;
    }

    /**
     * The request and result codes are ignored; only the intent is launched, and consentLauncher
     * reports its result with the fixed code 2.
     */
    @Override
    public void launchForResult(int requestCode, int resultCode, Intent data) {
        consentLauncher.launch(data);
    }

    @Override
    public void onConfigLoaded(LoginConfig config) {
        // A login skip value of 1 sets isVerified, and the SMS resend time becomes the presenter's
        // countdown length.
        isVerified = config.getLoginSkip() == 1;
        presenter.setTimeoutSeconds(config.getSmsResendTime());
        setInfoVisibility(isVerified);
    }

    @Override
    public void onItemClick(View view, Category item) {
        // Button state is recomputed from the whole items list before the clicked category's
        // children are shown.
        setEnableButton(hasSelectedItem());
        showItems(item);
    }

    /**
     * An empty list gives false, as does a list with no selected item.
     */
    private boolean hasSelectedItem() {
        if (this.items.size() > 0) {
            for (Category item : items) {
                if (item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The argument is ignored; it always finishes and reports success.
     */
    public void finishSuccess(Boolean success) {
        finish();
        showResult(true, "success");
    }

    @Override
    public void onItemsLoaded(List<Category> data) {
        // Clearing first means a repeated load replaces the list instead of appending to it. A
        // null or empty result leaves the list empty and calls NetworkUtils.hide on the content
        // view with VISIBLE. Before step 6 the adapter is null, so the list is filled without a
        // refresh.
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
            setEnableButton(hasSelectedItem());
        }
        if (data == null || data.size() <= 0) {
            NetworkUtils.hide(contentView, View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void fillMobile(String mobile) {
        mobileInput.setText(mobile);
    }

    /**
     * The result is handed to the presenter with request code 2, the same code ProfileActivity
     * uses for the SMS consent screen.
     */
    private final ActivityResultLauncher<Intent> consentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Only RESULT_OK is forwarded; a cancelled consent screen is ignored.
                            if (result.getResultCode() == RESULT_OK) {
                                try {
                                    if (presenter != null) {
                                        presenter.onSmsResult(2, result.getResultCode(), result.getData());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


    /**
     * On success the hint picker is launched; on failure the error message is only logged and the
     * field stays as it is.
     */
    public void requestPhoneHint() {
        GetPhoneNumberHintIntentRequest request = GetPhoneNumberHintIntentRequest.builder().build();
        Identity.getSignInClient(this).getPhoneNumberHintIntent(request)
                .addOnSuccessListener(this::launchPhoneHint)
                .addOnFailureListener(LoginMobileActivity::logError);
    }

    private final ActivityResultLauncher<IntentSenderRequest> phoneHintLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                try {
                                    // Extract phone number from phone hint result
                                    String phoneNumber = Identity.getSignInClient(LoginMobileActivity.this)
                                            .getPhoneNumberFromIntent(result.getData());

                                    // Any exception while reading the number or trimming it is
                                    // printed and the field is left unchanged.
                                    fillMobile(presenter.lastTenDigits(phoneNumber));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

    private final ActivityResultLauncher<Intent> accountLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                try {
                                    if (result.getData() != null) {
                                        // The chosen account name from the picker result fills the
                                        // e-mail field; a null result intent is skipped.
                                        String accountName = result.getData().getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                                        emailInput.setText(accountName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

    /**
     * The message is always wrapped in an Exception, also on success, and any exception thrown
     * while dispatching is caught and logged, so callers never see it.
     */
    @Override
    public void showResult(boolean success, String message) {
        try {
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().dispatchCompletion(success, new Exception(message));
            }
        } catch (Exception e) {
            Log.e(BaseAuthActivity.class.getName(), e.toString());
        }
    }

    public void checkUserState() {
        int userState = SessionStore.getStoredInt("userState");
        String email = SessionStore.loadAccount().getEmail();
        // A stored region above 0 plus a non-empty email means the details step can be skipped. Go
        // to categories if no categories are stored, otherwise finish.
        if (userState > 0 && !TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(presenter.getUserExam())) {
                showStep(6);
            } else {
                finishSuccess(true);
            }
            return;
        }
        // Otherwise the stored state index and e-mail go into the step 5 form.
        showUserDetails(userState, email);
    }

    private void initListeners() {
        presenter.setupTermsLinks(termsCheckBox);
        setInfoVisibility(property.isNotificationsEnabled());
        // The first step is taken from the property's retry count, so the caller picks where the
        // flow starts.
        showStep(property.getRetryCount());
        mobileInput.setOnFocusChangeListener(this::onMobileFocusChanged);
        nameInput.setOnFocusChangeListener(this::onNameFocusChanged);
    }

    @Override
    public void showStep(int step) {
        // Set before the switch, because presenter.getButtonText(state) in the branches must see
        // the new step.
        this.state = step;

        switch (step) {
            // Step 0 hides the form and leaves the next move to the presenter, which later calls
            // showStep or showError.
            case 0:
                formView.setVisibility(View.INVISIBLE);
                presenter.startLogin();
                break;
            case 1:
                formView.setVisibility(View.VISIBLE);
                stateRow.setVisibility(View.VISIBLE);
                nameInput.setVisibility(View.GONE);
                otpView.setVisibility(View.GONE);
                setInfoVisibility(isVerified);
                submitButton.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                termsCheckBox.setVisibility(View.VISIBLE);

                titleText.setText(getString(StringIds.login_title));
                subtitleText.setText(getString(StringIds.login_subtitle));
                dialog.setButtonText(getString(StringIds.btn_continue));
                iconImage.setImageResource(Constants.ic_mobile);
                // The phone hint is requested every time step 1 is shown, also after going back
                // from the OTP step.
                if (!isDebugMode()) {
                    requestPhoneHint();
                }
                break;
            case 2:
                formView.setVisibility(View.VISIBLE);
                stateRow.setVisibility(View.GONE);
                nameInput.setVisibility(View.GONE);
                otpView.setVisibility(View.VISIBLE);
                // Any earlier code is cleared, then the resend countdown restarts and the SMS
                // retriever starts, so a received code can arrive through onOtpReceived.
                otpView.setOTP("");
                infoText.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                termsCheckBox.setVisibility(View.GONE);

                titleText.setText(getString(StringIds.otp_title));
                // The subtitle shows the number typed in step 1.
                subtitleText.setText(getString(StringIds.otp_subtitle, mobileInput.getText().toString()));
                dialog.setButtonText(getString(StringIds.btn_verify));
                iconImage.setImageResource(Constants.ic_otp);
                presenter.resetCountdown();
                presenter.startSmsRetriever();
                break;
            case 3:
                formView.setVisibility(View.VISIBLE);
                stateRow.setVisibility(View.GONE);
                nameInput.setVisibility(View.VISIBLE);
                // The name field is prefilled from the stored account.
                nameInput.setText(SessionStore.loadAccount().getName());
                otpView.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                termsCheckBox.setVisibility(View.GONE);

                titleText.setText(getString(StringIds.name_title));
                subtitleText.setText(getString(StringIds.name_subtitle));
                dialog.setButtonText(presenter.getButtonText(state));
                iconImage.setImageResource(Constants.ic_name);
                break;
            case 5:
                // Step 5 shows the e-mail and state form; for a logged-in property, checkUserState
                // may move straight to step 6 or finish.
                setLoading(false);
                formView.setVisibility(View.VISIBLE);
                emailSection.setVisibility(View.VISIBLE);
                phoneSection.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                termsCheckBox.setVisibility(View.GONE);
                setInfoVisibility(property.isNotificationsEnabled());

                titleText.setText(getString(StringIds.email_title));
                dialog.setButtonText(presenter.getButtonText(state));
                if (property.isLoggedIn()) {
                    checkUserState();
                }
                break;
            case 6:
                // Each time step 6 is shown it builds a new layout manager and adapter over the
                // shared items list, then asks the presenter for categories, which arrive in
                // onItemsLoaded.
                setLoading(true);
                profileSection.setVisibility(View.VISIBLE);
                formView.setVisibility(View.VISIBLE);
                emailSection.setVisibility(View.GONE);
                phoneSection.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                termsCheckBox.setVisibility(View.GONE);
                skipText.setVisibility(View.VISIBLE);
                setInfoVisibility(property.isNotificationsEnabled());

                titleText.setText(getString(StringIds.category_title, SessionStore.loadAccount().getName()));
                dialog.setButtonText(presenter.getButtonText(state));

                FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
                manager.setFlexDirection(FlexDirection.ROW);
                manager.setJustifyContent(JustifyContent.CENTER);
                profileList.setLayoutManager(manager);
                adapter = new CategoryAdapter(items, this);
                profileList.setAdapter(adapter);

                presenter.loadCategories();
                break;
            case 7:
                finishSuccess(true);
                break;
        }
    }

    @Override
    public void showUserDetails(int stateId, String email) {
        // The stored state value is used directly as the spinner position.
        stateSpinner.setSelection(stateId);
        emailInput.setText(email);
        // With no stored e-mail the field stays editable, also when the picker is cancelled.
        if (TextUtils.isEmpty(email)) {
            pickAccount();
            return;
        }
        // A stored e-mail locks the field and greys its text, so it cannot be changed or
        // re-picked.
        emailInput.setClickable(false);
        emailInput.setEnabled(false);
        emailInput.setFocusable(false);
        emailInput.setTextColor(ContextCompat.getColor(this, ColorIds.text_disabled));
    }

    @Override
    public void setResendEnabled(boolean isEnabled) {
        // Has effect only in the OTP step; enabling shows the resend button and hides the
        // countdown text, disabling does the reverse.
        if (state == 2) {
            if (isEnabled) {
                submitButton.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
            } else {
                submitButton.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void addButtonListener(ActionDialog.ButtonListener button) {
        dialog.addListener(button);
    }

    @Override
    public void setTimerText(String text) {
        // The error text view doubles as the countdown display during the OTP step.
        errorText.setText(text);
    }


    @Override
    public void showError(String message) {
        // In step 0 a debug property turns any error into a successful finish without a toast. In
        // step 2 any message other than exactly "No Internet Connection" also clears and marks the
        // OTP field, before the toast.
        if (state == 0) {
            if (property.isDebugMode()) {
                finish();
                showResult(true, "success");
                return;
            }
        } else if (state == 2) {
            if (!message.equals("No Internet Connection")) {
                otpView.setOTP("");
                otpView.showError();
            }
        }
        showMessage(message);
    }

    @Override
    public void setLoading(Boolean isLoading) {
        if (isLoading) {
            NetworkUtils.show(contentView);
        } else {
            NetworkUtils.hide(contentView, View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The real request code is passed on here, while the consent launcher path always uses
        // code 2.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onSmsResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Step 2 goes back to step 1; steps 7, 0 and 5 close and report success; step 3 stays and
        // asks for a name; any other step, such as 1 or 6, closes and reports failure.
        if (state == 2) {
            showStep(1);
        } else if (state == 7 || state == 0 || state == 5) {
            super.onBackPressed();
            showResult(true, "success");
        } else if (state == 3) {
            NetworkUtils.showAlert(this, "Please update name.");
        } else {
            super.onBackPressed();
            showResult(false, "User Action : Back pressed");
        }
    }

    @Override
    public void onClick(View view) {
        String phone = mobileInput.getText().toString();
        if (view.getId() == ViewIds.btn_submit) {
            // The resend button is hidden while the request runs and shown again only on failure;
            // success restarts the countdown, which re-enables it later through setResendEnabled.
            submitButton.setVisibility(View.GONE);
            presenter.resendOtp(phone, new ApiCallback<String>() {
                @Override
                public void onSuccess(String msg) {
                    ToastHelper.showSuccessToast(LoginMobileActivity.this, msg);
                    presenter.resetCountdown();
                }

                @Override
                public void onProgress(Boolean isLoading) {
                    progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailure(Exception e) {
                    submitButton.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(LoginMobileActivity.this, e.getMessage());
                }
            });
        } else if (view.getId() == ViewIds.tv_info) {
            // The info text acts as a skip link: step 1 closes with a failure result, step 5 goes
            // to categories or finishes, step 6 finishes, and other steps ignore the click.
            if (state == 1) {
                finish();
                showResult(false, "User Action : Skipped");
            } else if (state == 5) {
                if (TextUtils.isEmpty(presenter.getUserExam())) {
                    showStep(6);
                } else {
                    finishSuccess(true);
                }
            } else if (state == 6) {
                finishSuccess(true);
            }
        } else if (view.getId() == ViewIds.et_email) {
            pickAccount();
        }
    }

    /**
     * The main action per step validates first, then sends the step's request through the
     * presenter.
     */
    @Override
    public void onClicked(View view) {
        String phone = mobileInput.getText().toString();
        if (state == 1) {
            presenter.hideKeyboard(mobileInput);
            // The mobile number must pass validation and the terms must be accepted before an OTP
            // is requested.
            if (!InputValidator.validateMobile(this, mobileInput, true)) {
                return;
            }
            if (!termsCheckBox.isChecked()) {
                showMessage(getString(StringIds.accept_terms));
                return;
            }
            presenter.requestOtp(phone);
        } else if (state == 2) {
            presenter.hideKeyboard(otpView);
            // An empty code shows a message and marks the field; a code shorter than 4 characters,
            // such as "123", only marks the field; 4 or more characters are sent for verification.
            if (TextUtils.isEmpty(otpView.getOtp())) {
                showMessage(getString(StringIds.enter_otp));
                otpView.showError();
            } else if (otpView.getOtp() != null && otpView.getOtp().length() < 4) {
                otpView.showError();
            } else {
                presenter.verifyOtp(phone, otpView.getOtp());
            }

        } else if (state == 3) {
            presenter.hideKeyboard(nameInput);
            if (InputValidator.isEmpty(this, nameInput, "Invalid Name")) {
                return;
            }
            presenter.updateName(nameInput.getText().toString());
        } else if (state == 5) {
            // Step 5 needs a non-empty e-mail and a state index above 0 before the update is sent.
            if (InputValidator.isEmpty(this, emailInput, "Invalid Email")) {
                return;
            } else if (getSelectedStateIndex() <= 0) {
                showMessage("Please select state.");
                return;
            }
            presenter.hideKeyboard(nameInput);
            presenter.updateEmailAndState(emailInput.getText().toString(), getSelectedStateIndex());

        } else if (state == 6) {
            presenter.hideKeyboard(nameInput);
            // Categories are saved only when at least one item is selected; otherwise a message
            // asks for one.
            if (hasSelectedItem()) {
                presenter.saveCategories(items);
            } else {
                showMessage(getString(StringIds.select_category));
            }

        } else if (state == 7) {
            finishSuccess(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is styled before super.onCreate.
        UiUtils.applyStatusBar(this, ThemeUtils.isDarkMode(), ColorIds.status_bar);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login_mobile);

        // The order matters: the property must exist before the presenter is built, and the
        // presenter and views must exist before initListeners calls showStep.
        readProperty();
        // Without a property the screen is already finishing.
        if (property == null) return;

        presenter = new OtpPresenter(this, property);

        initViews();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is null when the property was missing, so the SMS listener is resumed and
        // paused only for a valid screen.
        if (presenter != null) {
            presenter.resumeSmsListener();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.pauseSmsListener();
        }
    }

    @Override
    public void removeButtonListener(ActionDialog.ButtonListener button) {
        dialog.removeListener(button);
    }

    @Override
    public void onOtpReceived(String code) {
        // Fills the OTP field with the code the presenter received; it does not submit it.
        otpView.setOTP(code);
    }
}
