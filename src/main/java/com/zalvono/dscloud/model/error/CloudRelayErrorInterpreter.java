/*
 * Turns a relay error code into a localized message through the given Context. The disabled and
 * not-found codes each get their own string, and every other code shares one fallback message.
 */
package com.zalvono.dscloud.model.error;

import android.content.Context;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.relay.CloudRelayErrno;

public class CloudRelayErrorInterpreter {
	private Context mContext;

	public CloudRelayErrorInterpreter(final Context context) {
		mContext = context;
	}

	public String interprete(final CloudRelayErrno cloudRelayErrno) {
		switch (cloudRelayErrno) {
			case RELAY_ERR_DISABLED:
				return mContext.getString(R.string.error_tunnel_disabled);
			case RELAY_ERR_NOT_FOUND:
				return mContext.getString(R.string.err_autoconn_invalidid);
			default:
				return mContext.getString(R.string.error_autoconn_ctrl);
		}
	}
}
