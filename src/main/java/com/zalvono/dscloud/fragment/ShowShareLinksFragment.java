/*
 * Shows a dialog that lists share links as editable text and lets the user send that text through
 * the system share chooser. The text holds one block per link: the last name of the link's path, a
 * colon, and then either the link or an error string. The link list is kept only in a field, while
 * the built text is what onSaveInstanceState stores. getCurrentShareText therefore rebuilds from
 * the list when the list is present and falls back to the restored string otherwise.
 */
package com.zalvono.dscloud.fragment;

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
import com.zalvono.lib.util.Utilities;

import java.util.List;

public class ShowShareLinksFragment extends DialogFragment {
    private static final String KEY_SHARE_TEXT = "share_text";

    private List<ShareLinkInfo> mLinks;
    private String mShareText;

    /**
     * convenience method
     */
    public static ShowShareLinksFragment newInstance(List<ShareLinkInfo> link) {
        ShowShareLinksFragment f = new ShowShareLinksFragment();
        f.mLinks = link;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_MyDialogActivity);
        // Restores the text built before recreation, because mLinks is not set on a recreated
        // instance.
        if (savedInstanceState != null) {
            mShareText = savedInstanceState.getString(KEY_SHARE_TEXT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the built text, not the links, so onCreate can restore it when mLinks is no
        // longer set.
        outState.putString(KEY_SHARE_TEXT, getCurrentShareText());
    }

    private String getCurrentShareText() {
        // With a list, the text is rebuilt and cached in mShareText; without one, the restored
        // value is returned, which is null if nothing was saved.
        if (mLinks != null) {
            mShareText = getShareText(mLinks);
        }
        return mShareText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.sharing_shared_link);

        View view = inflater.inflate(R.layout.fragment_share_links_share, container, false);
        EditText textView = (EditText) view.findViewById(R.id.share_links);

        TextView shareButton = (TextView) view.findViewById(R.id.btn_done);
        shareButton.setText(R.string.sharing_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareIntent();
            }
        });

        TextView doneBotton = (TextView) view.findViewById(R.id.btn_cancel);
        doneBotton.setText(R.string.str_done);
        doneBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textView.setText(getCurrentShareText());

        return view;
    }

    private void sendShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The text is rebuilt from the links here, so it matches what the field showed when the
        // view was built.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getCurrentShareText());
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sharing_shared_link)));
    }

    /**
     * Each link adds "name:\n", its message and a blank line, so two links give two blocks
     * separated by an empty line; an empty list gives an empty string.
     */
    private String getShareText(List<ShareLinkInfo> links) {
        StringBuilder contentBuilder = new StringBuilder();
        for (ShareLinkInfo link : links) {
            contentBuilder.append(Utilities.getLastName(link.getPath()));
            contentBuilder.append(":\n");
            contentBuilder.append(getShareLinkMessage(link));
            contentBuilder.append("\n\n");
        }

        return contentBuilder.toString();
    }

    private String getShareLinkMessage(ShareLinkInfo link) {
        String message;
        // An invalid link shows the invalid_link string; a valid link whose file-sharing server
        // check fails shows an error string instead of the URL.
        if (link.isValid()) {
            if (link.isValidFileSharingServer()) {
                message = link.getLink();
            } else {
                message = getString(R.string.err_quickconn_file_sharing);
            }
        } else {
            message = getString(R.string.invalid_link);
        }
        return message;
    }
}
