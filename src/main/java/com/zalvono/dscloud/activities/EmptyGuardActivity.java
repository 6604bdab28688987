/*
 * Chooses the default action to launch: the MAIN action when Common.hasConnection is true,
 * otherwise the LINK action.
 */
package com.zalvono.dscloud.activities;

import com.zalvono.dscloud.Common;
import com.zalvono.lib.app.AbsEmptyGuardActivity;

public class EmptyGuardActivity extends AbsEmptyGuardActivity
{
    @Override
    public String getDefaultTargetActivityName()
    {
        return Common.hasConnection(this)? "com.zalvono.dscloud.MAIN": "com.zalvono.dscloud.LINK";
    }
}
