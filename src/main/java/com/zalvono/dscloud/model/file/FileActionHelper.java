/*
 * Shows text-entry dialogs for creating a folder or renaming a file, checks the entered name, and
 * runs the action in the background. Each returns a Completable that completes only after the
 * background work reports success. A two-slot params array carries the path (slot 1) from the
 * public entry point into the dialog, and the confirmed name (slot 0), which the dialog fills in
 * before handing the array to doFileAction. On a successful rename or move, the local file manager
 * is updated to match. On cancel, rejected or unchanged input, or a false result, the returned
 * Completable is neither completed nor errored.
 */
package com.zalvono.dscloud.model.file;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvono.dscloud.BackgroundWork;
import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.util.Util;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.subjects.CompletableSubject;

import javax.inject.Inject;
import javax.inject.Provider;

public class FileActionHelper {
	@Inject
	LocalFileManager mLocalFileManager;
	@Inject
	Context mContext;
	@Inject
	Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;
	@Inject
	Lazy<InputMethodManager> mInputMethodManagerLazy;

	@Inject
	public FileActionHelper() {
	}

	public Completable createFolderUnder(String parentFolderPath) {
		// Slot 0 stays null until the user confirms a name in the dialog.
		return showCreateFolderDialog(new String[] {null, parentFolderPath});
	}

	public Completable rename(boolean isFolder, String filePath) {
		// The current name, taken from the path, becomes the dialog's initial text.
		return showRenameDialog(isFolder, Util.getLastName(filePath), new String[] {null, filePath});
	}

	/**
	 * @param params - Argument 0: new name entered in the dialog<br/>
	 * - Argument 1: path of the file to rename or of the parent folder<br/>
	 */
	public Completable doFileAction(final Common.FileAction fileAction, final String[] params) {
		// Completes only when the background callback reports true; a false result leaves every
		// subscriber waiting.
		final CompletableSubject subject = CompletableSubject.create();
		new BackgroundWork(mContext, fileAction, result -> {
			if (result) {
				if (Common.FileAction.RENAME.equals(fileAction)) {
					// params[1] is the existing path and params[0] the new name, so the local
					// record follows the change on the server side.
					mLocalFileManager.renameFile(params[1], params[0]);
				}
				if (Common.FileAction.MOVE.equals(fileAction)) {
					mLocalFileManager.moveFile(params[1], params[0]);
				}
				subject.onComplete();
			}
		}).execute(params);
		return subject;
	}

	private Completable showCreateFolderDialog(final String[] params) {
		final CompletableSubject subject = CompletableSubject.create();
		final EditText et = new EditText(mContext);
		et.setSingleLine(true);
		final AlertDialog alertDialog = mAlertDialogBuilderProvider.get().setTitle(R.string.create_folder).setView(et).setPositiveButton(R.string.yes, (dialog, which) -> {
			String folderName = et.getText().toString();
			// A non-empty message means the name was rejected; an error dialog is shown and no
			// action runs.
			String errorMsg = Util.checkInvalidChar(mContext, folderName);
			if (!TextUtils.isEmpty(errorMsg)) {
				mAlertDialogBuilderProvider.get().setTitle(R.string.create_folder).setMessage(errorMsg).setPositiveButton(android.R.string.ok, null).show();
			} else if (!TextUtils.isEmpty(folderName)) {
				// An empty name falls through both branches and is silently ignored, so the
				// subject never completes.
				params[0] = folderName;
				doFileAction(Common.FileAction.CREATE_FOLDER, params).subscribe(subject);
			}
		}).setNegativeButton(android.R.string.cancel, null).create();

		// Requests the soft keyboard as soon as the dialog appears.
		alertDialog.setOnShowListener(dialog -> showSoftInput());
		alertDialog.show();
		return subject;
	}

	private Completable showRenameDialog(boolean isDirectory, final String previousName, final String[] params) {
		final CompletableSubject subject = CompletableSubject.create();
		final EditText et = new EditText(mContext);
		et.setText(previousName);
		et.setSingleLine(true);
		// For a file named "photo.jpg", dotIndex is 5, so only "photo" is preselected and the
		// extension is kept if the user types over it. Folders, and names with no dot, get all
		// text selected instead.
		int dotIndex = previousName.lastIndexOf(".");
		if ((dotIndex != -1) && (!isDirectory)) {
			et.setSelection(0, dotIndex);
		} else { // select all text
			et.setSelectAllOnFocus(true);
		}
		final AlertDialog alertDialog = mAlertDialogBuilderProvider.get().setTitle(R.string.rename).setView(et).setPositiveButton(R.string.yes, (dialog, which) -> {
			String newFileName = et.getText().toString();
			String errorMsg = Util.checkInvalidChar(mContext, newFileName);
			if (!TextUtils.isEmpty(errorMsg)) {
				mAlertDialogBuilderProvider.get().setTitle(R.string.app_name).setMessage(errorMsg).setPositiveButton(android.R.string.ok, null).show();
			} else if (!TextUtils.equals(previousName, newFileName)) {
				params[0] = newFileName;
				doFileAction(Common.FileAction.RENAME, params).subscribe(subject);
			}
		}).setNegativeButton(android.R.string.cancel, null).create();
		alertDialog.setOnShowListener(dialog -> showSoftInput());
		alertDialog.show();
		return subject;
	}

	private void showSoftInput() {
		mInputMethodManagerLazy.get().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
