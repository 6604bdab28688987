/*
 * Splash screen that broadcasts START_CLOUD_SERVICE on creation. When link info is stored, it
 * queries the package version on a worker and saves the link info again if the query returns a
 * non-negative result. It also supplies the AbsSplashActivity hooks: no HTTPS login check, the
 * EMPTY guard activity and the splash layout.
 */
package com.zalvono.dscloud;

import android.content.Intent;
import android.os.Bundle;

import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.LinkInfo;
import com.zalvono.lib.app.AbsSplashActivity;
import com.zalvono.lib.task.AbstractThreadWork;

public class SplashActivity extends AbsSplashActivity {

	@Override
	public boolean checkLoginForHttps(String scheme) {
		return false;
	}

	@Override
	public String getEmptyGuardActivityName() {
		return "com.zalvono.dscloud.EMPTY";
	}

	@Override
	public int getBackgroundLayoutId() {
		return R.layout.splash;
	}
	
	@Override
    public void onCreate(Bundle b) {
		super.onCreate(b);
        sendBroadcast(new Intent("com.zalvono.dscloud.START_CLOUD_SERVICE"));
        
        final LinkInfo linkinfo = Common.getLinkInfo(this);
        if ( linkinfo != null ) {
        	AbstractThreadWork getVersionThread = new AbstractThreadWork() {
        		// Starts at -1, so a worker that never assigns ret leaves the link info unsaved.
        		int ret=-1;

				@Override
				public void onWorking()
				{
					Client client = new Client();
					ret = client.getPackageVersion(linkinfo, false);
				}
	
				@Override
				public void onComplete()
				{
					// Zero or any positive result counts as success.
					if ( ret >= 0 )
						Common.saveLinkInfo(SplashActivity.this, linkinfo);
				}
        	};
        	
        	getVersionThread.startWork();
        }
        
	}
}
