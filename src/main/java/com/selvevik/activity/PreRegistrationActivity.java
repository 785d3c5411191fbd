/*
 * Collects a name, a mobile number, an email, an optional stream and the model's dynamic fields,
 * then submits them as one registration. onCreate reads the model from the intent, builds the
 * views, then fills them from the model. loadData depends on the adapters and views created in
 * initUi, so that order must hold. The field list mList is shared with the field adapter, which
 * writes each field's typed text back into its model, so submitRequest sends mList as it stands. A
 * true result marks registration complete and shows the model's popup; a false result reverts the
 * button and shows a toast.
 */
package com.selvevik.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.selvevik.R;
import com.selvevik.adapter.PREmailSuggestionAdapter;
import com.selvevik.adapter.PRFieldInputAdapter;
import com.selvevik.adapter.PRSpinnerAdapter;
import com.selvevik.interfaces.PRResponse;
import com.selvevik.model.DynamicInputModel;
import com.selvevik.model.PreRegistrationModel;
import com.selvevik.model.entity.StreamEntity;
import com.selvevik.network.PRNetworkManager;
import com.selvevik.util.FieldValidation;
import com.selvevik.util.GsonParser;
import com.selvevik.util.PRAlertUtil;
import com.selvevik.util.PRPreferences;
import com.selvevik.util.PRUtility;
import com.selvevik.util.ProgressButton;

import java.util.ArrayList;
import java.util.List;

public class PreRegistrationActivity extends androidx.appcompat.app.AppCompatActivity implements TextWatcher, View.OnKeyListener {


    private String title;
    private PRFieldInputAdapter adapter;
    private EditText etName, etMobile;
    private AutoCompleteTextView etEmail;
    private View spinnerLayout;
    private Spinner spinnerInput;
    /**
     * Set by the spinner listener, so it can hold the id-0 placeholder entry until the user picks
     * a real stream.
     */
    private StreamEntity mSelectedStream;
    private ProgressButton btnAction;
    private TextView tvSubTitle;
    private PRNetworkManager networkManager;
    private final List<DynamicInputModel> mList = new ArrayList<>();
    private PreRegistrationModel property;

    /**
     * Copies the streams and puts a placeholder with id 0 at index 0, leaving the caller's list
     * unchanged. For streams [A(5), B(7)] the spinner shows [Select Stream(0), A(5), B(7)].
     * Picking position 2 sends 7, and staying on position 0 sends 0, the same as having no
     * streams.
     */
    private List<StreamEntity> getStreamList(List<StreamEntity> streamList) {
        List<StreamEntity> newList = new ArrayList<>(streamList);
        newList.add(0, new StreamEntity(0, "Select Stream"));
        return newList;
    }

    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        // The instanceof check also rejects a missing extra, because null is never an instance.
        // The network manager and toolbar are set up only once a valid model is present.
        if (bundle != null && bundle.getSerializable("category_property") instanceof PreRegistrationModel) {
            property = (PreRegistrationModel) bundle.getSerializable("category_property");
            title = property.getTitle();
            networkManager = new PRNetworkManager(this, property.getRequestApi());
            setUpToolBar();
        } else {
            PRUtility.showPropertyError(this);
        }
    }

    private void initUi() {
        tvSubTitle = findViewById(R.id.tvSubTitle);

        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etMobile.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etEmail.setOnKeyListener(this);

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter = new PRFieldInputAdapter(mList));

        // Checks run in order and stop at the first failure: isValidField over mobile and email
        // first, then the mobile format only when mobile has text, then the email format only when
        // email has text.
        btnAction = ProgressButton.newInstance(this).setText("Register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FieldValidation.isValidField(v.getContext(), etMobile, etEmail)) {
                    return;
                }
                if (etMobile.getText().length() > 0
                        && !FieldValidation.isMobileNumber(v.getContext(), etMobile, true)) {
                    return;
                }
                if (etEmail.getText().length() > 0
                        && !FieldValidation.isEmail(v.getContext(), etEmail, true)) {
                    return;
                }
                PRUtility.hideKeyboard(PreRegistrationActivity.this);
                submitRequest();
            }
        });

        // Starts grey, and afterTextChanged switches the tint once mobile or email has text.
        // setEnableButton changes only the tint, so taps still reach the validation above.
        setEnableButton(false);

        // Domain suffixes offered as completions in the email field. If parsing yields null, the
        // field gets no suggestions.
        String jsonEmail = "[\"@gmail.com\", \"@yahoo.com\", \"@hotmail.com\", \"@outlook.com\"]";
        List<String> autoEmailList = GsonParser.fromJson(jsonEmail, new TypeToken<List<String>>() {
        });
        if (autoEmailList != null) {
            PREmailSuggestionAdapter adapter = new PREmailSuggestionAdapter(this,
                    android.R.layout.simple_list_item_1, autoEmailList);
            etEmail.setAdapter(adapter);
        }

        spinnerInput = findViewById(R.id.spcPreRegister);
        spinnerLayout = findViewById(R.id.layoutPreRegister);
        // The whole row is tappable, and a tap on it opens the spinner's dropdown.
        spinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerInput != null) {
                    spinnerInput.performClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr_activity_registration);
        initArguments();
        // Without a model the screen is already finishing.
        if (property == null) return;
        initUi();
        loadData();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the email field has this listener. Enter on key-down hides the keyboard and
        // consumes the event, while other keys and key-up return false so the field handles them
        // itself.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            PRUtility.hideKeyboard(this);
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both the mobile and email watchers call this. With mobile empty and email "a" the result
        // is true and the tint is black; clearing both gives false and a grey tint.
        try {
            setEnableButton(etMobile.getText().length() > 0 || etEmail.getText().length() > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        tvSubTitle.setText(property.getSubTitle());
        if (!TextUtils.isEmpty(property.getRegistrationBtnTitle()))
            btnAction.setText(property.getRegistrationBtnTitle());
        loadList(property.getInputFields());
        loadSpinner();
    }

    private void loadList(List<DynamicInputModel> list) {
        // mList is the same list object the field adapter holds, so it is refilled in place rather
        // than replaced. A null or empty source leaves it empty, and the list shows no rows.
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadSpinner() {
        // With no streams, the row is hidden and mSelectedStream stays null, so stream 0 is sent.
        if (property.getStreams() != null && property.getStreams().size() > 0) {
            PRSpinnerAdapter spinnerAdapter = new PRSpinnerAdapter(this, getStreamList(property.getStreams()));
            spinnerInput.setAdapter(spinnerAdapter);
            spinnerInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    mSelectedStream = (StreamEntity) parent.getItemAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinnerLayout.setVisibility(View.VISIBLE);
        } else {
            spinnerLayout.setVisibility(View.GONE);
        }
    }

    private void setEnableButton(boolean status) {
        btnAction.setBackgroundTint(status ? R.color.pr_black : R.color.pr_grey);
    }

    private void setUpToolBar() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The up arrow enabled here acts as a back press in onOptionsItemSelected. The model's
            // title replaces the default only when it is non-empty.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(title)) {
                supportActionBar.setTitle(title);
            }
        }
    }

    private void submitRequest() {
        // The text fields are read when the button is tapped. The stream is read later, when the
        // progress animation finishes, so a spinner change made during the animation is what gets
        // sent.
        String name = etName.getText().toString();
        String phone = etMobile.getText().toString();
        String email = etEmail.getText().toString();

        if (btnAction != null)
            btnAction.startProgress(new ProgressButton.Listener() {
                @Override
                public void onAnimationCompleted() {
                    int stream = mSelectedStream != null ? mSelectedStream.getId() : 0;
                    if (networkManager != null && property != null) {
                        networkManager.submitRegistration(property.getId(), mList, name, phone, email, stream, new PRResponse.Callback<Boolean>() {
                            @Override
                            public void onFailure(Exception e) {
                                PRResponse.Callback.super.onFailure(e);
                            }

                            @Override
                            public void onSuccess(Boolean result) {
                                if (result) {
                                    // Completion is stored before the success animation and dialog
                                    // run. From then on, startRegistration shows the toast instead
                                    // of opening this screen.
                                    PRPreferences.setRegistrationCompleted(PreRegistrationActivity.this, true);
                                    btnAction.revertSuccessProgress(new ProgressButton.Listener() {
                                        @Override
                                        public void onAnimationCompleted() {
                                            PRAlertUtil.showSuccessDialog(PreRegistrationActivity.this, property.getPopup());
                                        }
                                    });
                                } else {
                                    btnAction.revertProgress();
                                    PRUtility.showToastCentre(PreRegistrationActivity.this, "Error, please try later.");
                                }
                            }
                        });
                    }
                }
            });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
