/*
 * Picks the start action: the link page when no link info is stored, otherwise the main screen.
 */
package com.zalvono.dscloud;

import com.zalvono.lib.app.AbsEmptyGuardActivity;

public class EmptyGuardActivity extends AbsEmptyGuardActivity {
	@Override
	public String getDefaultTargetActivityName() {
		String targetActivity;
		if (Common.getLinkInfo(this) == null) {
			targetActivity = "com.zalvono.dscloud.LINK";
		} else {
			targetActivity = "com.zalvono.dscloud.MAIN";
		}
		return targetActivity;
	}
}
