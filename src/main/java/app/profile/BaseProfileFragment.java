/*
 * Base fragment for a profile screen that shows stored user details in a read-only view mode or an
 * edit mode, then saves edits locally and uploads them. Values travel from SessionStore into the
 * widgets in loadProfileFields and back in saveProfileFields, which syncProfile runs before its
 * remote update call. The mode lives in openEditProfile and in which controls are visible, and
 * onClick moves between modes by button id. A photo is picked, waits for a storage permission if
 * needed, is cropped, and its URI becomes photoPath for the next save. Subclasses supply the
 * layout and the hooks for syncing, validation and finishing.
 */
package app.profile;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.Calendar;
import java.util.Locale;

import callback.ApiCallback;
import callback.CallbackHelper;

import app.login.LoginManager;

import app.model.UserProfile;

import app.login2.AccountApi;
import app.login2.CommonUtils;
import app.login2.SessionStore;
import app.login2.ToastHelper;

import res.Constants;
import res.ResArrays;
import res.ViewIds;

public abstract class BaseProfileFragment extends Fragment implements View.OnClickListener, CalendarView.OnDateChangeListener {
    /**
     * Recomputed in every onResume from whether registration is complete, then handed to
     * onAccountStateChanged.
     */
    protected boolean accountSignedIn = false;
    protected View accountStatusView;
    protected Activity activity;
    /**
     * Set only by onSelectedDayChange, as year-MM-DD text that is also written into
     * birthDateField.
     */
    protected String birthDate;
    protected AutoCompleteTextView birthDateField;
    protected boolean circularCrop = false;
    protected AutoCompleteTextView emailField;
    protected StringBuilder dateBuilder;
    /**
     * These two values are what gender and genderField hold; genderFromCode and saveGender map
     * them to the stored codes 1 and 2.
     */
    protected String femaleValue = "FEMALE";
    protected String gender;
    protected AutoCompleteTextView genderField;
    protected RadioGroup genderGroup;
    protected View editButton;
    protected RadioButton maleButton;
    protected String maleValue = "MALE";
    protected AutoCompleteTextView nameField;
    /**
     * Set from the isOpenEditProfile argument or by any crop result, and cleared by save and
     * cancel. It picks the starting mode in onCreateView, decides whether onResume reloads stored
     * values, and gates the photo picker in onClick.
     */
    protected boolean openEditProfile = false;
    protected AutoCompleteTextView phoneField;
    protected AutoCompleteTextView postalField;
    protected AutoCompleteTextView addressField;
    protected int placeholderRes = Constants.DEFAULT_PLACEHOLDER;
    /**
     * Cropped image URI as text; saveProfileFields stores it under photoUrl and syncProfile
     * uploads it. It stays null until a crop succeeds, and then the stored URL is kept.
     */
    protected String photoPath;
    protected RadioButton femaleButton;
    protected ImageView photoEditButton;
    protected ImageView photoView;
    protected View progressView;
    /**
     * Holds a picked image while the storage permission request is pending, and later the cropped
     * result.
     */
    protected Uri photoUri;
    protected View rootView;
    protected View saveControls;
    protected TextView titleView;
    protected AutoCompleteTextView aboutField;
    protected AutoCompleteTextView stateField;
    protected Spinner stateSpinner;

    /**
     * Runs from onCreate, so the flag is known before onCreateView chooses the mode. Without
     * arguments, openEditProfile keeps its current value and onArgumentsLoaded is not called.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            openEditProfile = getArguments().getBoolean("isOpenEditProfile", false);
            onArgumentsLoaded(getArguments());
        }
    }

    /**
     * Shows the account status view until registration is complete; once it is complete, hides the
     * view and reloads every field from stored values.
     */
    private void refreshAccountView() {
        if (!LoginManager.getInstance().isRegistrationComplete()) {
            if (this.accountStatusView != null) {
                this.accountStatusView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.accountStatusView != null) {
                this.accountStatusView.setVisibility(View.GONE);
            }
            refreshProfile();
        }
    }

    private void refreshProfile() {
        loadProfileFields();
    }

    /**
     * Acts only when login has finished but registration has not. Success shows a toast, and a
     * failure without a message shows nothing.
     */
    private void createAccountIfNeeded() {
        if (LoginManager.getInstance().isLoginComplete() && !LoginManager.getInstance().isRegistrationComplete()) {
            AccountApi.syncCurrentAccount(this.activity, false, new ApiCallback<UserProfile>() {
                @Override
                public void onSuccess(UserProfile userProfile) {
                    ToastHelper.showSuccessToast(BaseProfileFragment.this.activity, "Account Creation Successful.");
                }

                @Override
                public void onResult(Boolean bool) {
                    CallbackHelper.notifyResult(this, bool);
                }

                @Override
                public void onFailure(Exception exc) {
                    if (exc != null && exc.getMessage() != null) {
                        ToastHelper.showToast(BaseProfileFragment.this.activity, exc.getMessage());
                    }
                }
            });
        }
    }

    /**
     * The stored index picks both the displayed state name and the spinner position, so it must
     * lie inside the STATES array or the array access throws. saveProfileFields writes the spinner
     * position back under the same key.
     */
    protected void loadState() {
        int stateIndex = SessionStore.getStoredInt("userState");
        this.stateField.setText(getResources().getStringArray(ResArrays.STATES)[stateIndex]);
        this.stateSpinner.setSelection(stateIndex);
    }

    /**
     * rootView must be inflated before this runs. The layout must use these widget types.
     */
    protected void bindViews() {
        this.progressView = this.rootView.findViewById(ViewIds.PROGRESS_VIEW);
        this.accountStatusView = this.rootView.findViewById(ViewIds.ACCOUNT_STATUS_VIEW);
        this.emailField = this.rootView.findViewById(ViewIds.EMAIL_FIELD);
        this.phoneField = this.rootView.findViewById(ViewIds.PHONE_FIELD);
        this.nameField = this.rootView.findViewById(ViewIds.NAME_FIELD);
        this.addressField = this.rootView.findViewById(ViewIds.ADDRESS_FIELD);
        this.postalField = this.rootView.findViewById(ViewIds.POSTAL_FIELD);
        this.birthDateField = this.rootView.findViewById(ViewIds.BIRTH_DATE_FIELD);
        this.genderField = this.rootView.findViewById(ViewIds.GENDER_FIELD);
        this.aboutField = this.rootView.findViewById(ViewIds.ABOUT_FIELD);
        this.stateField = this.rootView.findViewById(ViewIds.STATE_FIELD);
        this.stateSpinner = this.rootView.findViewById(ViewIds.STATE_SPINNER);
        this.photoView = this.rootView.findViewById(ViewIds.PHOTO_VIEW);
        this.photoEditButton = this.rootView.findViewById(ViewIds.PHOTO_EDIT_BUTTON);
        this.femaleButton = this.rootView.findViewById(ViewIds.FEMALE_BUTTON);
        this.maleButton = this.rootView.findViewById(ViewIds.MALE_BUTTON);
        this.editButton = this.rootView.findViewById(ViewIds.EDIT_BUTTON);
        this.saveControls = this.rootView.findViewById(ViewIds.SAVE_CONTROLS);
        this.genderGroup = this.rootView.findViewById(ViewIds.GENDER_GROUP);
        this.editButton.setOnClickListener(this);
        this.birthDateField.setOnClickListener(this);
        this.rootView.findViewById(ViewIds.CANCEL_BUTTON).setOnClickListener(this);
        this.rootView.findViewById(ViewIds.SAVE_BUTTON).setOnClickListener(this);
        this.rootView.findViewById(ViewIds.PHOTO_EDIT_BUTTON).setOnClickListener(this);
        this.rootView.findViewById(ViewIds.LOGIN_BUTTON).setOnClickListener(this);
        // Each radio listener derives gender from its own checked state, so a switch gives one
        // value whichever call comes last: checking female sets femaleValue, and unchecking male
        // also sets femaleValue.
        this.maleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BaseProfileFragment.this.gender = isChecked ? BaseProfileFragment.this.maleValue : BaseProfileFragment.this.femaleValue;
            }
        });
        this.femaleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BaseProfileFragment.this.gender = isChecked ? BaseProfileFragment.this.femaleValue : BaseProfileFragment.this.maleValue;
            }
        });
    }

    /**
     * Decides in onClick whether the edit button calls onSaveValid or opens edit mode.
     */
    protected abstract boolean isInputValid();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked image whose URI needs storage permission is parked in photoUri, and cropping
        // waits for onRequestPermissionsResult with code 201. Otherwise cropping starts at once.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri pickedImageUri = CropImage.getPickImageResultUri(this.activity, intent);
            if (CropImage.isReadExternalStoragePermissionsRequired(this.activity, pickedImageUri)) {
                this.photoUri = pickedImageUri;
                // Runtime permission requests exist only above API 22; on older versions this
                // branch returns without starting the crop.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                    return;
                }
                return;
            }
            startCrop(pickedImageUri);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Set for any crop result, even a cancelled one, so the following onResume does not
            // reload stored values over the edits.
            this.openEditProfile = true;
            CropImageView.CropResult activityResult = CropImage.getActivityResult(intent);
            // Only a successful crop replaces the photo. A cancelled crop keeps the earlier
            // photoPath.
            if (resultCode == Activity.RESULT_OK) {
                this.photoUri = activityResult.getUri();
                this.photoPath = this.photoUri.toString();
                loadPhoto(this.photoPath);
            }
        }
    }

    /**
     * When true, a successful save or a cancel finishes the activity instead of returning to view
     * mode.
     */
    protected abstract boolean shouldFinishOnSave();

    protected abstract boolean validateInput();

    protected abstract void onSaveValid();

    /**
     * Called with false at the end of enterViewMode and with true at the end of showEditMode.
     */
    protected abstract void setEditMode(boolean isEditMode);

    /**
     * Called from onCreate only when arguments exist, after openEditProfile has been read.
     */
    protected abstract void onArgumentsLoaded(Bundle bundle);

    /**
     * Receives the registration state on every onResume.
     */
    protected abstract void onAccountStateChanged(boolean isSignedIn);

    @Override
    public void onCreate(Bundle bundle) {
        // prepareData runs before the framework's onCreate and before arguments are read, so
        // openEditProfile has not yet been taken from them.
        prepareData();
        super.onCreate(bundle);
        loadArguments();
    }

    protected abstract void prepareData();

    /**
     * Gates syncProfile; validateInput is consulted only when this returns false.
     */
    protected abstract boolean canSync();

    /**
     * Last step of onCreateView, after the fields are loaded and the mode is chosen.
     */
    protected abstract void onViewBound(View view);

    /**
     * Opens a dialog preset to today's date and routes the chosen date through onSelectedDayChange
     * with a null CalendarView, which that method does not read.
     */
    protected void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        new DatePickerDialog(this.activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                BaseProfileFragment.this.onSelectedDayChange(null, year, month, dayOfMonth);
            }
        }, currentYear, currentMonth, calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Order matters: setupToolbar finds titleView, which enterViewMode and showEditMode write
        // to, and bindViews fills the fields that loadProfileFields reads. Fields load before
        // showEditMode because it unlocks email, phone and name only while they are empty.
        this.rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        this.activity = getActivity();
        setupToolbar();
        bindViews();
        loadProfileFields();
        if (this.openEditProfile) {
            showEditMode();
            showEditControls();
        } else {
            enterViewMode();
            showViewMode();
        }
        createAccountIfNeeded();
        onViewBound(this.rootView);
        return this.rootView;
    }

    /**
     * Saves the widgets to SessionStore first, then uploads the profile from
     * CommonUtils.getUserPrefs together with photoPath. The progress view stays visible until a
     * callback hides it. When canSync is false nothing is uploaded, and a toast appears only if
     * validateInput also returns false.
     */
    protected void syncProfile() {
        if (canSync()) {
            showProgress();
            saveProfileFields();
            final UserProfile userPrefs = CommonUtils.getUserPrefs();
            AccountApi.updateProfile(this.activity, userPrefs, this.photoPath, false, new ApiCallback<UserProfile>() {
                @Override
                public void onSuccess(UserProfile userProfile) {
                    ToastHelper.showSuccessToast(BaseProfileFragment.this.activity, "Success in syncing Data.");
                    BaseProfileFragment.this.hideProgress();
                    // A null profile still hides the progress view but leaves the screen in its
                    // current mode.
                    if (userProfile != null) {
                        if (!BaseProfileFragment.this.shouldFinishOnSave()) {
                            BaseProfileFragment.this.enterViewMode();
                            BaseProfileFragment.this.showViewMode();
                            BaseProfileFragment.this.loadProfileFields();
                        } else if (BaseProfileFragment.this.activity != null) {
                            BaseProfileFragment.this.activity.finish();
                        }
                    }
                }

                @Override
                public void onResult(Boolean bool) {
                    CallbackHelper.notifyResult(this, bool);
                }

                @Override
                public void onFailure(Exception exc) {
                    BaseProfileFragment.this.hideProgress();
                    if (exc != null && exc.getMessage() != null) {
                        ToastHelper.showToast(BaseProfileFragment.this.activity, exc.getMessage());
                    }
                }
            });
        } else if (!validateInput()) {
            ToastHelper.showToast(this.activity, "Validation failed.");
        }
    }

    /**
     * An empty stored value leaves the widget's current text in place, so this never clears a
     * field.
     */
    protected void setFieldText(TextView textView, String key) {
        String value = SessionStore.getValue(key);
        if (!CommonUtils.isEmptyString(value)) {
            textView.setText(value);
        }
    }

    /**
     * Reading stored values back over the widgets is also how cancel drops unsaved edits.
     */
    protected void loadProfileFields() {
        setFieldText(this.emailField, "userEmail");
        setFieldText(this.nameField, "userName");
        setFieldText(this.phoneField, "userPhoneVerified");
        setFieldText(this.birthDateField, "user_date_of_birth");
        setFieldText(this.aboutField, "user_about_me");
        setFieldText(this.addressField, "userAddress");
        setFieldText(this.postalField, "userPostalCode");
        loadState();
        loadGender();
        loadPhoto(SessionStore.getValue("photoUrl"));
    }

    protected void loadPhoto(String photoUrl) {
        CommonUtils.loadImage(photoUrl, this.photoView, this.placeholderRes, !this.circularCrop);
    }

    /**
     * Must run after inflation and before any setTitleText call, since titleView is only found
     * here.
     */
    protected void setupToolbar() {
        this.rootView.findViewById(ViewIds.BACK_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseProfileFragment.this.activity != null) {
                    BaseProfileFragment.this.activity.onBackPressed();
                }
            }
        });
        this.titleView = this.rootView.findViewById(ViewIds.TITLE_VIEW);
    }

    protected void showProgress() {
        if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
    }

    // Opens the cropper with a square aspect ratio
    protected void startCrop(Uri uri) {
        CropImage.activity(uri).setAspectRatio(1, 1).start(this.activity);
    }

    protected void setTitleText(String title) {
        this.titleView.setText(title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 2011 a grant opens the image picker; for code 201, the request sent from
        // onActivityResult, a grant crops the parked photoUri. A refusal or an empty result array
        // only shows a toast.
        if (requestCode == 2011) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showToast(this.activity, "Cancelling, required permissions are not granted");
            } else {
                CropImage.startPickImageActivity(this.activity);
            }
        }
        if (requestCode == 201) {
            Uri uri = this.photoUri;
            if (uri == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showToast(this.activity, "Cancelling, required permissions are not granted");
            } else {
                startCrop(uri);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped in edit mode so stored values do not replace text being edited, including after
        // returning from the cropper.
        if (!this.openEditProfile) {
            refreshAccountView();
        }
        this.accountSignedIn = LoginManager.getInstance().isRegistrationComplete();
        onAccountStateChanged(this.accountSignedIn);
    }

    /**
     * Locks every text field and resets the title but changes no visibility, so callers pair it
     * with showViewMode.
     */
    protected void enterViewMode() {
        setTitleText("Profile");
        disableEditing(this.emailField);
        disableEditing(this.nameField);
        disableEditing(this.phoneField);
        disableEditing(this.postalField);
        disableEditing(this.aboutField);
        disableEditing(this.addressField);
        disableEditing(this.genderField);
        disableEditing(this.stateField);
        disableEditing(this.birthDateField);
        setEditMode(false);
    }

    /**
     * Without focus the field takes no typing, while its click listener, such as the birth date
     * field's, still fires.
     */
    protected void disableEditing(AutoCompleteTextView autoCompleteTextView) {
        autoCompleteTextView.setFocusable(false);
        autoCompleteTextView.setFocusableInTouchMode(false);
    }

    @Override
    public void onClick(View view) {
        // The picker opens only while openEditProfile is set.
        if (view.getId() == ViewIds.PHOTO_EDIT_BUTTON) {
            if (this.openEditProfile) {
                CropImage.startPickImageActivity(this.activity);
            }
        } else if (view.getId() == ViewIds.EDIT_BUTTON) {
            // If the subclass reports valid input it handles the click itself; otherwise the click
            // switches to edit mode.
            if (isInputValid()) {
                onSaveValid();
            } else {
                showEditMode();
                showEditControls();
            }
        } else if (view.getId() == ViewIds.SAVE_BUTTON) {
            // Cleared before syncing so a later onResume reloads stored values again.
            this.openEditProfile = false;
            CommonUtils.hideKeyboard(this.activity);
            syncProfile();
        } else if (view.getId() == ViewIds.CANCEL_BUTTON) {
            this.openEditProfile = false;
            CommonUtils.hideKeyboard(this.activity);
            // Nothing was saved, so reloading stored values drops the edits; subclasses that
            // finish on save close the activity instead.
            if (!shouldFinishOnSave()) {
                enterViewMode();
                showViewMode();
                loadProfileFields();
            } else if (this.activity != null) {
                this.activity.finish();
            }
        } else if (view.getId() == ViewIds.BIRTH_DATE_FIELD) {
            // The date picker is only offered while editing
            if (this.editButton.getVisibility() == View.GONE) {
                showDatePicker();
            }
        } else if (view.getId() == ViewIds.LOGIN_BUTTON && LoginManager.getInstance() != null) {
            LoginManager.getInstance().startLoginFromActivity(this.activity, false);
        }
    }

    /**
     * Also the date picker's callback. The month is 0-based, hence + 1, and Locale.ENGLISH keeps
     * the digits ASCII: year 2001, month 2, day 5 gives "2001-03-05".
     */
    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
        this.dateBuilder = new StringBuilder();
        this.dateBuilder.append(year)
                .append(String.format(Locale.ENGLISH, "-%02d-", month + 1))
                .append(String.format(Locale.ENGLISH, "%02d", dayOfMonth));
        this.birthDate = this.dateBuilder.toString();
        this.birthDateField.setText(this.birthDate);
    }

    /**
     * Mirror of showEditControls: read-only gender and state text replace the radio group and
     * spinner, and the edit button replaces the save controls.
     */
    protected void showViewMode() {
        this.editButton.setVisibility(View.VISIBLE);
        this.saveControls.setVisibility(View.GONE);
        this.genderField.setVisibility(View.VISIBLE);
        this.stateField.setVisibility(View.VISIBLE);
        this.genderGroup.setVisibility(View.GONE);
        this.photoEditButton.setVisibility(View.GONE);
        this.stateSpinner.setVisibility(View.GONE);
    }

    /**
     * Email, phone and name unlock only when empty, so once filled they stay read-only. Birth date
     * and state are not unlocked here: the date picker sets one and the spinner shown by
     * showEditControls sets the other.
     */
    protected void showEditMode() {
        setTitleText("Edit Profile");
        if (CommonUtils.isEmptyString(this.emailField.getText().toString())) {
            enableEditing(this.emailField);
        }
        if (CommonUtils.isEmptyString(this.phoneField.getText().toString())) {
            enableEditing(this.phoneField);
        }
        if (CommonUtils.isEmptyString(this.nameField.getText().toString())) {
            enableEditing(this.nameField);
        }
        enableEditing(this.postalField);
        enableEditing(this.aboutField);
        enableEditing(this.addressField);
        enableEditing(this.genderField);
        setEditMode(true);
    }

    protected void enableEditing(AutoCompleteTextView autoCompleteTextView) {
        autoCompleteTextView.setFocusable(true);
        autoCompleteTextView.setFocusableInTouchMode(true);
    }

    /**
     * Hiding the edit button is also what lets a click on the birth date field open the date
     * picker.
     */
    protected void showEditControls() {
        this.photoEditButton.setVisibility(View.VISIBLE);
        this.editButton.setVisibility(View.GONE);
        this.saveControls.setVisibility(View.VISIBLE);
        this.genderField.setVisibility(View.GONE);
        this.stateField.setVisibility(View.GONE);
        this.genderGroup.setVisibility(View.VISIBLE);
        this.stateSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Empty text is skipped, so clearing a field keeps the old stored value.
     */
    protected void saveField(TextView textView, String key) {
        String text = textView.getText().toString();
        if (!CommonUtils.isEmptyString(text)) {
            SessionStore.putString(key, text);
        }
    }

    protected void saveProfileFields() {
        saveField(this.emailField, "userEmail");
        saveField(this.nameField, "userName");
        saveField(this.phoneField, "userPhoneVerified");
        saveField(this.birthDateField, "user_date_of_birth");
        saveField(this.aboutField, "user_about_me");
        saveField(this.addressField, "userAddress");
        saveField(this.postalField, "userPostalCode");
        saveGender();
        // Always written, unlike the text fields, and read back by loadState as an index into
        // STATES.
        SessionStore.putInt("userState", this.stateSpinner.getSelectedItemPosition());
        // Without a successful crop photoPath is null and the stored photo URL is kept.
        if (this.photoPath != null) {
            SessionStore.putString("photoUrl", this.photoPath);
        }
    }

    // 1 is male, 2 is female
    protected String genderFromCode(int code) {
        // Any other code gives an empty string, so code 0 shows no gender text.
        return code != 1 ? code != 2 ? "" : this.femaleValue : this.maleValue;
    }

    protected abstract int getLayoutId();

    protected void hideProgress() {
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Any code above 1 checks female and anything else checks male, while the text comes from
     * genderFromCode, so code 0 checks male yet leaves genderField empty.
     */
    protected void loadGender() {
        int genderCode = SessionStore.getStoredInt("user_gender");
        this.gender = genderFromCode(genderCode);
        this.genderField.setText(this.gender);
        if (genderCode > 1) {
            this.femaleButton.setChecked(true);
            this.maleButton.setChecked(false);
            return;
        }
        this.femaleButton.setChecked(false);
        this.maleButton.setChecked(true);
    }

    /**
     * Reads the radio button rather than the gender field and stores 2 for female, else 1, the
     * codes loadGender expects.
     */
    protected void saveGender() {
        this.gender = this.femaleButton.isChecked() ? this.femaleValue : this.maleValue;
        this.genderField.setText(this.gender);
        SessionStore.putInt("user_gender", this.femaleButton.isChecked() ? 2 : 1);
    }
}
