/*
 * Entry point for the pre-registration flow: a lazily created, process-wide instance opens the
 * registration screen for a model, or shows a "registration complete" toast once the completion
 * flag read through PRPreferences is set. The registration screen writes that flag after a
 * successful submit. Setters return the instance so calls can be chained.
 */
package com.selvevik;

import android.content.Context;
import android.content.Intent;

import com.selvevik.activity.PreRegistrationActivity;
import com.selvevik.model.PreRegistrationModel;
import com.selvevik.util.PRPreferences;
import com.selvevik.util.PRUtility;

public class PreRegistration {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PreRegistration instance;

    public boolean autoSubmit = false;
    public String sourceTag;

    private PreRegistration() {
    }

    public static PreRegistration getInstance() {
        if (instance == null) {
            synchronized (PreRegistration.class) {
                if (instance == null) {
                    instance = new PreRegistration();
                }
            }
        }
        return instance;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public boolean isRegistered(Context context){
        return PRPreferences.isRegistrationCompleted(context);
    }

    public void startRegistration(Context context, PreRegistrationModel model) {
        if (!isRegistered(context)){
            // The model travels as an intent extra under "category_property", the key the
            // registration screen reads it back from.
            context.startActivity(new Intent(context, PreRegistrationActivity.class)
                    .putExtra("category_property", model));
        }else {
            PRUtility.showToastCentre(context, context.getString(R.string.pr_btn_contest_register_complete));
        }
    }

    public PreRegistration setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public PreRegistration setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
        return this;
    }

}
