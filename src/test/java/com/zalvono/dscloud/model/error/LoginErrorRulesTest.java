/*
 * Checks the two steps the login takes with a relay error number: CloudRelayCompat converts the
 * syhttp number, and CloudRelayErrorInterpreter turns the result into the text shown.
 */
package com.zalvono.dscloud.model.error;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.relay.CloudRelayCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A relay error number, as the login shows it (CloudRelayCompat -> CloudRelayErrorInterpreter). */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorRulesTest {

    @Test
    public void relayErrorsAreShownAsTheirMessages() {
        Context context = RuntimeEnvironment.getApplication();
        CloudRelayErrorInterpreter interpreter = new CloudRelayErrorInterpreter(context);

        // Compared with the string resource rather than literal text, so a translated or edited
        // message does not break the test.
        assertEquals(context.getString(R.string.err_autoconn_invalidid),
                interpreter.interprete(CloudRelayCompat.convertSyhttpErrnoToCloudRelayErrno(4)));
        assertEquals(context.getString(R.string.error_tunnel_disabled),
                interpreter.interprete(CloudRelayCompat.convertSyhttpErrnoToCloudRelayErrno(19)));
        assertEquals(context.getString(R.string.error_autoconn_ctrl),
                interpreter.interprete(CloudRelayCompat.convertSyhttpErrnoToCloudRelayErrno(12)));
        // 12 and 99 both expect the same message, error_autoconn_ctrl.
        assertEquals(context.getString(R.string.error_autoconn_ctrl),
                interpreter.interprete(CloudRelayCompat.convertSyhttpErrnoToCloudRelayErrno(99)));
    }
}
