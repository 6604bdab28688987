// Stand-in for the maker's GDPR library: asks for the user's consent once in a dialog, stores the
// answer, and calls the activity back when the user agrees; declining closes the app. The stored
// answer is read without any UI (isGDPRAgreed).
package com.zalvono.sylib.gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.zalvono.dscloud.R;

public class GDPRHelper {
    private static final String PREFERENCES = "gdpr";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_DATA = "data";
    private static final String DIALOG_TAG = "gdpr_consent";

    public interface Callbacks {
        void onGDPRAgreed(boolean isAgreed, @Nullable Bundle data);
    }

    public static boolean isGDPRAgreed(Context context) {
        return getPreferences(context).getBoolean(KEY_AGREED, false);
    }

    public static void checkAgreement(Activity activity, FragmentManager fragmentManager, @Nullable Bundle data) {
        if (isGDPRAgreed(activity)) {
            ((Callbacks) activity).onGDPRAgreed(true, data);
            return;
        }
        // A dialog restored with a re-created activity is already there: do not ask twice.
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) != null) {
            return;
        }
        ConsentDialogFragment dialog = new ConsentDialogFragment();
        Bundle args = new Bundle();
        args.putBundle(KEY_DATA, data);
        dialog.setArguments(args);
        dialog.show(fragmentManager, DIALOG_TAG);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static class ConsentDialogFragment extends DialogFragment {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.gdpr_title)
                    .setMessage(R.string.gdpr_message)
                    .setPositiveButton(R.string.gdpr_agree, (dialog, which) -> answer(true))
                    .setNegativeButton(R.string.gdpr_decline, (dialog, which) -> answer(false))
                    .create();
        }

        private void answer(boolean agreed) {
            Activity activity = getActivity();
            getPreferences(activity).edit().putBoolean(KEY_AGREED, agreed).apply();
            if (agreed) {
                ((Callbacks) activity).onGDPRAgreed(true, getArguments().getBundle(KEY_DATA));
            } else {
                activity.finishAffinity();
            }
        }
    }
}
