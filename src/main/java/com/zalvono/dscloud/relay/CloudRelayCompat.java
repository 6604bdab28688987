/*
 * Translates raw integer connectivity and error codes into the relay enums through explicit switch
 * tables. Both methods are stateless static lookups. Any code outside the listed range falls back
 * to a default constant instead of throwing.
 */
package com.zalvono.dscloud.relay;

public class CloudRelayCompat {
    /**
     * Maps 0 to 7 onto CloudRelayConnectivity in declaration order; for example, 3 gives
     * FROM_QC_DDNS. The cases are written out one by one, so reordering the enum does not change
     * this mapping, but a new code needs its own case.
     */
    public static CloudRelayConnectivity convertSyhttpConnectivityToCloudRelayConnectivity(int connectivity) {
        CloudRelayConnectivity connectivityEnum;

        switch (connectivity) {
            case 0:
                connectivityEnum = CloudRelayConnectivity.NOT_CONNECTED;
                break;
            case 1:
                connectivityEnum = CloudRelayConnectivity.FROM_IP_DDNS;
                break;
            case 2:
                connectivityEnum = CloudRelayConnectivity.FROM_QC_INTERNAL;
                break;
            case 3:
                connectivityEnum = CloudRelayConnectivity.FROM_QC_DDNS;
                break;
            case 4:
                connectivityEnum = CloudRelayConnectivity.FROM_QC_FQDN;
                break;
            case 5:
                connectivityEnum = CloudRelayConnectivity.FROM_QC_EXTERNAL;
                break;
            case 6:
                connectivityEnum = CloudRelayConnectivity.FROM_QC_EXTERNAL_PUNCH;
                break;
            case 7:
                connectivityEnum = CloudRelayConnectivity.FROM_QC_TUNNEL;
                break;
            // Unknown codes, including negatives, read as NOT_CONNECTED, so a caller cannot tell
            // an unmapped value from a real 0.
            default:
                connectivityEnum = CloudRelayConnectivity.NOT_CONNECTED;
                break;
        }

        return connectivityEnum;
    }

    /**
     * Maps 0 to 19 onto CloudRelayErrno. Each case returns the constant whose getErrno() equals
     * the input; for example, 12 gives RELAY_ERR_TL_TIMEOUT, whose errno is 12. Keep this table in
     * step with the numbers in the enum constructor arguments.
     */
    public static CloudRelayErrno convertSyhttpErrnoToCloudRelayErrno(int errno) {
        CloudRelayErrno errnoEnum;

        switch (errno) {
            case 0:
                errnoEnum = CloudRelayErrno.RELAY_ERR_SUCCESS;
                break;
            case 1:
                errnoEnum = CloudRelayErrno.RELAY_ERR_UNKNOWN;
                break;
            case 2:
                errnoEnum = CloudRelayErrno.RELAY_ERR_AUTH;
                break;
            case 3:
                errnoEnum = CloudRelayErrno.RELAY_ERR_NO_SUCH_API;
                break;
            case 4:
                errnoEnum = CloudRelayErrno.RELAY_ERR_NOT_FOUND;
                break;
            case 5:
                errnoEnum = CloudRelayErrno.RELAY_ERR_NOT_SUPPORTED_VERSION;
                break;
            case 6:
                errnoEnum = CloudRelayErrno.RELAY_ERR_SESSION;
                break;
            case 7:
                errnoEnum = CloudRelayErrno.RELAY_ERR_HAS_TUNNEL;
                break;
            case 8:
                errnoEnum = CloudRelayErrno.RELAY_ERR_TL_FAIL;
                break;
            case 9:
                errnoEnum = CloudRelayErrno.RELAY_ERR_INPUT;
                break;
            case 10:
                errnoEnum = CloudRelayErrno.RELAY_ERR_DDNS_OCCUPIED;
                break;
            case 11:
                errnoEnum = CloudRelayErrno.RELAY_ERR_SERVER_LIMIT;
                break;
            case 12:
                errnoEnum = CloudRelayErrno.RELAY_ERR_TL_TIMEOUT;
                break;
            case 13:
                errnoEnum = CloudRelayErrno.RELAY_ERR_SERVER_CHANGED;
                break;
            case 14:
                errnoEnum = CloudRelayErrno.RELAY_ERR_IP_CHANGED;
                break;
            case 15:
                errnoEnum = CloudRelayErrno.RELAY_ERR_API_KEY_EXPIRED;
                break;
            case 16:
                errnoEnum = CloudRelayErrno.RELAY_ERR_PRIVILEGE;
                break;
            case 17:
                errnoEnum = CloudRelayErrno.RELAY_ERR_VULNERABLE;
                break;
            case 18:
                errnoEnum = CloudRelayErrno.RELAY_ERR_MIGRATE;
                break;
            case 19:
                errnoEnum = CloudRelayErrno.RELAY_ERR_DISABLED;
                break;
            // Out-of-range codes such as 20 or -1 become RELAY_ERR_UNKNOWN, the same result as
            // code 1, so the original number is not kept.
            default:
                errnoEnum = CloudRelayErrno.RELAY_ERR_UNKNOWN;
                break;
        }

        return errnoEnum;
    }
}
