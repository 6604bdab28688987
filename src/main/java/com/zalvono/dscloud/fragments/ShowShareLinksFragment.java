/*
 * Shows a dialog without a title that lists share links as editable text, with one button to send
 * that text to another app and one to close the dialog. The links arrive through newInstance as a
 * plain field, not as fragment arguments. After the fragment is recreated mLinks is null, so the
 * text restored in onCreate is used instead. getCurrentShareText supplies the text that is shown,
 * saved and sent: it rebuilds from mLinks when they exist and otherwise returns mShareText.
 */
package com.zalvono.dscloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.jni.ShareLinkInfo;
import com.zalvono.dscloud.util.Util;

import java.util.List;

public class ShowShareLinksFragment extends DialogFragment {
    private static final String KEY_SHARE_TEXT = "share_text";

    private List<ShareLinkInfo> mLinks;
    private String mShareText;

    public static ShowShareLinksFragment newInstance(List<ShareLinkInfo> links) {
        ShowShareLinksFragment fragment = new ShowShareLinksFragment();
        fragment.mLinks = links;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_MyDialogActivity);
        // On a first creation the bundle is null, and mShareText stays unset until
        // getCurrentShareText builds it from mLinks.
        if (savedInstanceState != null) {
            mShareText = savedInstanceState.getString(KEY_SHARE_TEXT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SHARE_TEXT, getCurrentShareText());
    }

    private String getCurrentShareText() {
        if (mLinks != null) {
            mShareText = getShareText(mLinks);
        }
        return mShareText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(R.string.sharing_shared_link);

        View v = inflater.inflate(R.layout.fragment_share_links_share, container, false);
        EditText linkET = (EditText) v.findViewById(R.id.share_links);

        //share button
        TextView shareBtn = (TextView) v.findViewById(R.id.btn_done);
        shareBtn.setText(R.string.sharing_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareIntent();
            }
        });
        shareBtn.setEnabled(true);

        //done button
        TextView doneBtn = (TextView) v.findViewById(R.id.btn_cancel);
        doneBtn.setText(R.string.str_done);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The field is filled once here; text the user edits in it is never read back, because
        // sending and saving both rebuild from mLinks or mShareText.
        linkET.setText(getCurrentShareText());

        return v;
    }

    private void sendShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getCurrentShareText());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.sharing_shared_link)));
    }

    /**
     * Each link becomes its path's last name, a colon and newline, then its message and a blank
     * line. Names a and b with messages L1 and L2 give "a:\nL1\n\nb:\nL2\n\n"; an empty list gives
     * an empty string.
     */
    private String getShareText(List<ShareLinkInfo> infos) {
        StringBuilder builder = new StringBuilder();
        for (ShareLinkInfo info : infos) {
            builder.append(Util.getLastName(info.getPath())).append(":\n");
            builder.append(getShareLinkMessage(info)).append("\n\n");
        }

        return builder.toString();
    }

    /**
     * An invalid link always shows the invalid-link string. A valid link shows the link itself
     * only when the file-sharing server check passes, otherwise the file-sharing error string.
     */
    private String getShareLinkMessage(ShareLinkInfo info) {
        if (info.isValid()) {
            return info.isValidFileSharingServer() ? info.getLink() : getString(R.string.err_quickconn_file_sharing);
        } else {
            return getString(R.string.invalid_link);
        }
    }
}
