/*
 * Decodes one received packet into a set of numeric fields and fixed-size byte buffers, and
 * exposes some of them as strings, numbers or flags. readData reads two 4-byte little-endian
 * header values, then walks a run of entries, each a key byte, a length byte and that many value
 * bytes. The key picks which field receives the value. Fields whose key is absent keep whatever
 * they held before, because readData never clears them. The getters trim the byte buffers into
 * strings, and the static needInstall classifies a configured-state code such as the one
 * getConfigured returns.
 */
package com.zalvono.lib.task;

public class NASInfo {
	/**
	 * Evaluates to 16777216, a 1 in the top byte of a 32-bit value.
	 */
	public static final int FHOST_VERSION_MAJOR = 0x01 << 24;
	public static final int FHOST_VERSION = android.R.id.background;
	public static final int FHOST_SERIAL_LEN = 11;
    public static final int FHOST_DSM_VERSION_LEN = 7;
    public static final int FHOST_DSM_MODEL_LEN = 47;
    public static final int FHOST_MAX_OS_NAME_LEN = 8;
    
    public static final int SYNO_USERNAME_UTF8_MAX = 123*4;
    public static final int SYNO_USERNAME_UTF32_MAX = 64;
    public static final int FHOST_USERNAME_LEN = SYNO_USERNAME_UTF8_MAX;
    
    public static final int FHOST_DOMAIN_LEN = 256;
    public static final int FHOST_PASSWD_LEN_OLD = 12;
    public static final int FHOST_PASSWD_UTF32_MAX = 127;
    /**
     * 127 * 6 = 762 bytes.
     */
    public static final int FHOST_PASSWD_UTF8_MAX = FHOST_PASSWD_UTF32_MAX * 6;    // at most 6 bytes for a character of UTF8
    public static final int FHOST_PASSWORD_LEN = 1536;
    public static final int FHOST_PASSWD_MATRIX_MAX = FHOST_PASSWORD_LEN;
    
    public static final int FHOST_LANGDISP_LEN = 32;
    public static final int FHOST_LANGMAIL_LEN = 32;
    public static final int FHOST_MAILADDR_LEN = 128;
	public static final int FHOST_NASNAME_LEN = 32;

    public static final int FHOST_DATATIME_LEN = 19;
    public static final int FHOST_TIMEZONE_LEN = 128;
    public static final int FHOST_NTP_PERIOD_LEN = 9;
    public static final int FHOST_MAX_SERIAL_LEN = 32;
    public static final int FHOST_UNIQUE_LEN = 64;
    public static final int FHOST_STATUS_LEN = 64;
    public static final int FHOST_FILER_STATUS_LEN = 64;
    public static final int FHOST_MODEL_NAME_LEN = 256;
    public static final String OS_NAME_DSM = "DSM";
    public static final String OS_NAME_SRM = "SRM";
	
	public static final int FHOST_PKT_MAX_OUTPUT_LEN = 8192;
	public static final int FHOST_PORT_RECV = 9999;
	public static final int FHOST_PORT_SEND = 1234;

	/**
	 * 256 * 3 = 768 bytes.
	 */
	public static final int SYNO_USER_PLAIN_PWD_UTF8_MAX = 256 * 3;
	
	public static final int FHOST_STRUCTURE_SIZE = 6936;
    
    /**
     * Byte buffers filled by readByte from offset 0; a longer value is cut to the buffer size, and
     * bytes past the copied count keep their earlier content, zero on a fresh instance.
     */
    byte[] szName = new byte[36];
    byte[] szMac = new byte[36];
    byte[] szPasswd = new byte[FHOST_PASSWORD_LEN + 4];
    byte[] szUSBDevice1 = new byte[20];
    byte[] szUSBDevice2 = new byte[20];
    byte[] szUSBDeviceModel1 = new byte[260];
    byte[] szUSBDeviceModel2 = new byte[260];
    byte[] szUnique = new byte[FHOST_UNIQUE_LEN + 4];
    byte[] szSerial = new byte[12];
    byte[] szFirstNicMac = new byte[36];
    byte[] szFilerStatus = new byte[FHOST_FILER_STATUS_LEN + 4];
    byte[] szDomain = new byte[260];
    byte[] szDomain2 = new byte[260];
    byte[] szDomain3 = new byte[260];
    byte[] szDomain4 = new byte[260];
    byte[] szApltPasswd = new byte[FHOST_PASSWORD_LEN + 4];
    byte[] szDateTime = new byte[20];
    byte[] szTimeZone = new byte[132];
    byte[] szNTPPeriod = new byte[12];
    byte[] szNTP1 = new byte[260];
    byte[] szNTP2 = new byte[260];
    byte[] szLangDisplay = new byte[36];
    byte[] szLangMail = new byte[36];
    byte[] szSMTP = new byte[260];
    byte[] szAdmMail1 = new byte[132];
    byte[] szAdmMail2 = new byte[132];
    byte[] szUserName = new byte[SYNO_USERNAME_UTF8_MAX + 4];
    byte[] szDsmVersion = new byte[FHOST_DSM_VERSION_LEN + 1];
    byte[] szDsmModel = new byte[FHOST_DSM_MODEL_LEN + 1];
    byte[] szNewSerial = new byte[FHOST_MAX_SERIAL_LEN];
    byte[] szOsName = new byte[FHOST_MAX_OS_NAME_LEN];
	
    /**
     * The two header values read from packet offsets 0 and 4 before any keyed entry.
     */
    long iIPUnknownStatus;
    long iDisplayed;
    
    //data members
    long ulPacketType;
    /**
     * Numeric fields are filled by readUnsignedInt, so they hold 0 to 4294967295; ullServiceBitmap
     * is the one filled by readUnsignedLong.
     */
    long uid;
    long ullServiceBitmap;
    long ulbmapSpareDisk;
    long ulOutIfIndex;
    long ulWINS;
    long ulUSBDeviceType1;
    long ulUSBDeviceType2;
    long ulSupportRAID;
    long ulSupportWebInst;
    long ulSupportWOL;
    long ulFiaPacket;
    long ulEnableWriteCache;
    long ulCodePage;
    long ulNFSCodePage;
    long ulFTPCodePage; 
    long ulSendTestMail;
    long ulDhcp;
    long ulConnect;
    long ulIP;
    long ulNetMask;
    long ulGateway;
    long ulDNS;
    long ulDNS2;
    long ulDNS3;
    long ulAdminHttp;
    long ulAdminHttps;
    long ulExpireTime;
    long ulEnableNTP;
    long ulLangSort;
    long ulErrCode;
    long ulRemoteIP;
    long ulFilerStatusID;
    long ulFindHostVersion;
    long ulModel;
    long ulBuild;
    long ulProgress;
    long ulGuest;
    long ulCmsSlave;
    long ulConfigured;
    public byte[] mDataByte;

    // values
    public static final int FHOSTQC_FALSE = 0;
    /**
     * Codes compared against ulConfigured; FHOSTQC_NUM is one past the highest code listed.
     */
    public static final int FHOSTQC_DONE = 1;
    public static final int FHOSTQC_NOTINSTALL = 2;
    public static final int FHOSTQC_UPDATING = 3;
    public static final int FHOSTQC_SYS_CRASH = 4;
    public static final int FHOSTQC_BOOTING = 5;
    public static final int FHOSTQC_QUOTA_CHECKING = 6;
    public static final int FHOSTQC_SERVICE_STARTING = 7;
    public static final int FHOSTQC_NETSET = 8;
    public static final int FHOSTQC_MEM_TESTING = 9;
    public static final int FHOSTQC_NET_TESTING = 10;
    public static final int FHOSTQC_SYS_RECOVERABLE = 11;
    public static final int FHOSTQC_OFF_LINE = 12;
    public static final int FHOSTQC_INSTALLING_QCONFIGING = 13;
    public static final int FHOSTQC_SYS_MIGRAT = 14;
    public static final int FHOSTQC_NUM = 15;

    public static final int NASINFO_TIMEOUT = 120;

    static public boolean needInstall(long configure) {
        // True for exactly four codes: 2, 4, 11 and 14; every other value, including ones outside
        // the listed range, gives false.
        return (configure == FHOSTQC_NOTINSTALL
                || configure == FHOSTQC_SYS_CRASH
                || configure == FHOSTQC_SYS_RECOVERABLE
                || configure == FHOSTQC_SYS_MIGRAT);
    }

    public boolean isIPAvailable(){
    	// ulIP is never negative, so any address with a nonzero byte counts as available, and a
    	// missing 0x12/0x22 entry leaves it at 0.
    	return ulIP > 0;
	}
	
	public String getMacAddress(){
		// trim() drops characters at or below a space at both ends, which removes the zero padding
		// left in the buffer; the bytes are decoded with the platform default charset.
		return new String(szMac).trim();
	}
	
	public String getDSName(){
		return new String(szName).trim();
	}
	
	public long getAdminPort(){
		// Only the HTTP port from key 0x75 is returned; the HTTPS one from key 0x76 is stored
		// separately.
		return ulAdminHttp;
	}
	
	/**
	 * Raw code from key 0xA7; pass it to needInstall to test it.
	 */
	public long getConfigured(){
		return ulConfigured;
	}
	
	public boolean isSupportWebInst(){
		return ulSupportWebInst>0;
	}

	public String getDSIP(){
		String strDSIP = "";
		for(int i = 0; i < 4; ++i){
			if(i>0){
				strDSIP += ".";
			}
			strDSIP += ((ulIP>>(i*8)) & 0xFF);
		}
		
		return strDSIP;
	}
	
	public String getSerial(){
            // The buffer from key 0xC0 wins; only when it trims to empty does the buffer from key
            // 0x73 get used.
            String serial = new String(szNewSerial).trim();
            if (serial.length() <= 0) {
                serial = new String(szSerial).trim();
            }

            return serial;
	}
        
    public String getOSName() {
        return new String(szOsName).trim();
    }

    public String getVersion(){
        // Decimal form of the build number, e.g. 1234 becomes "1234"; 0 if key 0x49 never arrived.
        return String.valueOf(ulBuild);
    }

	// Two 4-byte header values, then entries of (key byte, length byte, value)
	public void readData(byte[] packetData, int packetDataLen) {
		int i = 0;
		// Bounds the walk by both the stated length and the real array size, so a stated length
		// larger than the array cannot push reads past it.
		int nRemainLen = Math.min(packetDataLen, packetData.length);
		
		// No length check is needed here: byteAt yields 0 for positions past the array end.
		iIPUnknownStatus = readUnsignedInt(packetData, i); i += 4;
		iDisplayed = readUnsignedInt(packetData, i); i += 4;
		
		// The loop needs the key and length bytes to exist; e.g. with nRemainLen 10 an entry may
		// start at 8 but not at 9.
		for(i=8; i + 2 <= nRemainLen;){
			int index = getUnsignedByte(packetData[i]); i++;
			int len = getUnsignedByte(packetData[i]); i++;
			// Stops at an entry whose value would run past the end: with nRemainLen 20 and a
			// length byte of 5 read at offset 17, i is 18 and only 2 bytes remain, so parsing
			// ends.
			if (len > nRemainLen - i) {
				break;
			}

			// A repeated key overwrites the earlier value, and several pairs of keys, such as 0x11
			// and 0x21, fill the same field, so the later entry in the packet wins.
			switch (index) {
			// Numeric cases read four bytes at the value start whatever len says, then advance by
			// len so the next entry is found.
			case 0x01:	ulPacketType = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x10:	ulDhcp = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x11:	readByte(packetData, i, szName, len); i+=len;
						break;
			case 0x12:	ulIP = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x13:	ulNetMask = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x14:	ulGateway = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x15:	ulDNS = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x16:	ulDNS2 = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x17:	readByte(packetData, i, szDomain, len); i+=len;
						break;
			case 0x18:	ulConnect = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x19:	readByte(packetData, i, szMac, len); i+=len;
						break;
			case 0x1A:	readByte(packetData, i, szPasswd, len); i+=len;
						break;
			case 0x1B:	ulWINS = readUnsignedInt(packetData, i); i+=len;
						break;

			case 0x1E:	ulRemoteIP = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x1F:	ulErrCode = readUnsignedInt(packetData, i); i+=len;
						break;

			case 0x20:	ulDhcp = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x21:	readByte(packetData, i, szName, len); i+=len;
						break;
			case 0x22:	ulIP = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x23:	ulNetMask = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x24:	ulGateway = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x25:	ulDNS = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x26:	ulDNS2 = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x27:	readByte(packetData, i, szDomain, len); i+=len;
						break;
			case 0x29:	readByte(packetData, i, szMac, len); i+=len;
						break;
			case 0x2A:	readByte(packetData, i, szPasswd, len); i+=len;
						break;
			case 0x2B:	ulWINS = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x2C:	readByte(packetData, i, szApltPasswd, len); i+=len;
						break;
			case 0x2D:	readByte(packetData, i, szDomain2, len); i+=len;
						break;
			case 0x2E:	readByte(packetData, i, szDomain3, len); i+=len;
						break;
			case 0x2F:	readByte(packetData, i, szDomain4, len); i+=len;
						break;
			case 0x30:	ulDNS3 = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x31:	readByte(packetData, i, szDateTime, len); i+=len;
						break;
			case 0x32:	readByte(packetData, i, szTimeZone, len); i+=len;
						break;
			case 0x33:	ulEnableNTP = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x34:	readByte(packetData, i, szNTPPeriod, len); i+=len;
						break;
			case 0x35:	readByte(packetData, i, szNTP1, len); i+=len;
						break;
			case 0x36:	readByte(packetData, i, szNTP2, len); i+=len;
						break;
			case 0x37:	readByte(packetData, i, szLangDisplay, len); i+=len;
						break;
			case 0x38:	ulLangSort = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x39:	readByte(packetData, i, szLangMail, len); i+=len;
						break;
			case 0x40:	ulCodePage = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x41:	ulNFSCodePage = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x42:	ulFTPCodePage = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x43:	readByte(packetData, i, szSMTP, len); i+=len;
						break;
			case 0x44:	readByte(packetData, i, szAdmMail1, len); i+=len;
						break;
			case 0x45:	readByte(packetData, i, szAdmMail2, len); i+=len;
						break;
			case 0x46:	ulSendTestMail = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x47:	ulEnableWriteCache = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x48:	ulModel = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x49:	ulBuild = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x4A:	readByte(packetData, i, szUserName, len); i+=len;
						break;
			// USB Device
			case 0x50:	readByte(packetData, i, szUSBDevice1, len); i+=len;
						break;
			case 0x51:	readByte(packetData, i, szUSBDevice2, len); i+=len;
						break;
			case 0x52:	readByte(packetData, i, szUSBDeviceModel1, len); i+=len;
						break;
			case 0x53:	readByte(packetData, i, szUSBDeviceModel2, len); i+=len;
						break;
			case 0x54:	ulUSBDeviceType1 = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x55:	ulUSBDeviceType2 = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x60:	uid = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x70:	readByte(packetData, i, szUnique, len); i+=len;
						break;
			case 0x71:	ulSupportRAID = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x73:	readByte(packetData, i, szSerial, len); i+=len;
						break;
			case 0x74:	ulbmapSpareDisk = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x75:	ulAdminHttp = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x76:	ulAdminHttps = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x77:      readByte(packetData, i, szDsmVersion, len); i+=len;
                                                break;
			case 0x78:      readByte(packetData, i, szDsmModel, len); i+=len;
                                                break;
			case 0x79:	ulProgress = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x7A:	ulGuest = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x7B:	ulSupportWOL = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0x80:	ulCmsSlave = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0xA0:	ulFilerStatusID = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0xA1:	readByte(packetData, i, szFilerStatus, len); i+=len;
						break;
			case 0xA2:	readByte(packetData, i, szFirstNicMac, len); i+=len;
						break;
			case 0xA3: 	ulOutIfIndex = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0xA4: 	ulFindHostVersion= readUnsignedInt(packetData, i); i+=len;
						break;
			// The one 8-byte numeric entry.
			case 0xA5: 	ullServiceBitmap = readUnsignedLong(packetData, i); i+=len;
						break;
			case 0xA6: 	ulExpireTime = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0xA7: 	ulConfigured = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0xBA:	ulSupportWebInst = readUnsignedInt(packetData, i); i+=len;
						break;
			case 0xC0:	readByte(packetData, i, szNewSerial, len); i+=len;
						break;
			case 0xC1:	readByte(packetData, i, szOsName, len); i+=len;
						break;
                            default:
                                // Unknown keys, such as 0x1C, 0x1D or 0x28, are skipped by their
                                // length so the following entries still parse.
                                i+=len;
                                break;
			}
		}
	}

	// little-endian unsigned 32-bit value
	private long readUnsignedInt(byte[] src, int offset) {
		// Horner-style build from the top byte down: bytes 01 02 00 00 give 0, 0, then 2 * 256 =
		// 512, plus 1 is 513.
		long nValue = 0;
    	for(int i = 4-1; i > 0; --i){
    		nValue += byteAt(src, offset + i);
    		nValue *= 256;
    	}
    	nValue += byteAt(src, offset);
    	return nValue;
    }
	
	// little-endian 64-bit value
	private long readUnsignedLong(byte[] src, int offset) {
		// Same scheme over eight bytes; because Java long is signed, a top byte of 0x80 or more
		// yields a negative result.
		long nValue = 0;
    	for(int i = 8-1; i > 0; --i){
    		nValue += byteAt(src, offset + i);
    		nValue *= 256;
    	}
    	nValue += byteAt(src, offset);
    	return nValue;
    }

	private int byteAt(byte[] src, int pos) {
		// Positions outside the array read as 0 instead of throwing, so entries near the packet
		// end never fail.
		return (pos >= 0 && pos < src.length) ? getUnsignedByte(src[pos]) : 0;
	}
	
	private int getUnsignedByte(byte src) {
		int i = src;
		// Maps a signed byte to 0..255, e.g. -1 becomes 255.
		return i < 0 ? (i + 256) : i;
    }
	
	private void readByte(final byte[] src, final int srcPos, final byte[] dest, final int length) {
		// Copies the smallest of the requested length, the destination size and the bytes left in
		// the source: 40 bytes into the 36-byte szName copies 36.
		int count = Math.min(Math.min(length, dest.length), src.length - srcPos);
		// Zero or negative happens when length is 0 or srcPos is at or past the source end;
		// nothing is copied then.
		if (count <= 0) {
			return;
		}
		System.arraycopy(src, srcPos, dest, 0, count);
	}
}
