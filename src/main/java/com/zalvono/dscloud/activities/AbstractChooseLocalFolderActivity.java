/*
 * Asks the user for a new folder name in a dialog, creates that folder locally through
 * BackgroundWork, and hands the name to the subclass on success. The dialog fills mHoldData, the
 * background task receives it, and the completion callback reads it back.
 */
package com.zalvono.dscloud.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zalvono.dscloud.BackgroundWork;
import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.util.Util;

/**
 * Abstract class for choose local folder
 *
 * First, use showCreateFolderDialog() to show "create folder" dialog
 * Next, use doFileAction() to create folder locally through BackgroundWork
 * Last, use abstract method onSuccessCreateFolder() and open the folder
 */
abstract public class AbstractChooseLocalFolderActivity extends BaseActivity {

    /**
     * Each call replaces mHoldData with a new two-slot array. Slot 1 gets the parent path now;
     * slot 0 gets the name only after the typed text passes the character check.
     */
    protected void showCreateFolderDialog(String middlePathLocal) {
        mHoldData = new String[2];
        mHoldData[1] = middlePathLocal;

        final Context context = this;
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.create_folder);
        final EditText text = new EditText(this);
        text.setSingleLine(true);
        text.setSelectAllOnFocus(true);
        ad.setView(text);
        ad.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is read when Yes is pressed, and a rejection message from
                // Util.checkInvalidChar becomes the body of the second dialog.
                String invalidChar = Util.checkInvalidChar(context, text.getText().toString());
                if ("" != invalidChar) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.create_folder)
                            .setMessage(invalidChar)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    // Returning here leaves mHoldData[0] unset and starts no background work.
                    return;
                }
                mHoldData[0] = text.getText().toString();
                doFileAction(Common.FileAction.CREATE_FOLDER);
            }
        });

        ad.setNegativeButton(android.R.string.cancel, null);
        ad.create().show();
    }

    /**
     * The whole array (name, then parent path) goes to BackgroundWork as its arguments. The
     * subclass is called only when isSuccess is true, so a failure ends here with no further
     * action.
     */
    private void doFileAction(Common.FileAction action) {
        new BackgroundWork(this, action, new BackgroundWork.OnWorkFinishListener() {
            @SuppressLint("NewApi")
            @Override
            public void onFinished(boolean isSuccess) {
                if (isSuccess) {
                    onSuccessCreateFolder(mHoldData[0]);
                }
            }
        }).execute(mHoldData);
    }

    abstract protected void onSuccessCreateFolder(String createdFolderName);

    private String[] mHoldData;
}
