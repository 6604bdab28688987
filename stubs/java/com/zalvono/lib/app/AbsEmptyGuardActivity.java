// Stand-in for the maker's app library: an activity without a screen of its own that opens the
// activity named by the action getDefaultTargetActivityName() returns, with the extras it got, and
// closes.
package com.zalvono.lib.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class AbsEmptyGuardActivity extends Activity {
    public abstract String getDefaultTargetActivityName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getDefaultTargetActivityName());
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
