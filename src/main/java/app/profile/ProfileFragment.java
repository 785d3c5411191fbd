/*
 * Concrete profile screen that answers every base hook with a fixed value: syncing is always
 * allowed, saving or cancelling returns to view mode rather than finishing, and the other hooks do
 * nothing.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import res.LayoutIds;

public class ProfileFragment extends BaseProfileFragment {
    @Override
    protected boolean canSync() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.PROFILE_LAYOUT;
    }

    /**
     * Always false, so the edit button always switches to edit mode and never reaches onSaveValid.
     */
    @Override
    protected boolean isInputValid() {
        return false;
    }

    @Override
    protected void onAccountStateChanged(boolean isSignedIn) {
    }

    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
    }

    @Override
    protected void onSaveValid() {
    }

    @Override
    protected void onViewBound(View view) {
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void setEditMode(boolean isEditMode) {
    }

    @Override
    protected boolean shouldFinishOnSave() {
        return false;
    }

    @Override
    protected boolean validateInput() {
        return false;
    }
}
