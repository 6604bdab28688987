/*
 * Sends log messages at eight severity levels to native code, tagged with where in the Java code
 * they were written. Each public static level method captures its caller's stack frame and hands
 * it to one shared instance, and each public instance method does the same on its own instance.
 * The private two-argument helpers reduce the class name to its simple form and pass component
 * tag, file, class, method, line and message to the matching six-argument native method. The
 * static methods use only the shared instance, so they log under its component tag, which starts
 * as DEFAULT_DEBUG_COMPONENT.
 */
package com.zalvono.dscloud.jni;

public class DaemonLogger {
	/**
	 * Shared instance behind every static level method; calling setDebugComponent on any other
	 * instance does not change the tag those methods use.
	 */
	private static DaemonLogger sInstance = new DaemonLogger();
		
	public static void debug(String msg) {
		// Index 2 skips getStackTraceElement (frame 0) and debug itself (frame 1), leaving the
		// code that called debug.
		StackTraceElement ste = getStackTraceElement(2);
		sInstance.dbgMsg(ste, msg);
	}

	public static void info(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		sInstance.infoMsg(ste, msg);
	}

	public static void err(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		sInstance.errMsg(ste, msg);
	}

	public static void crit(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		sInstance.critMsg(ste, msg);
	}

	public static void notice(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		sInstance.noticeMsg(ste, msg);
	}

	public static void warn(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		sInstance.warnMsg(ste, msg);
	}

	public static void alert(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		sInstance.alertMsg(ste, msg);
	}

	public static void emerg(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		sInstance.emergMsg(ste, msg);
	}

	/*
	 * native methods
	 */
	private native void dbgMsg(String area, String file, String klass, String method,	int line, String msg);
	/**
	 * Native sinks, overloaded by name with the private helpers below; the arguments are component
	 * tag, source file, simple class name, method, line and message.
	 */
	private native void infoMsg(String area, String file, String klass, String method,int line, String msg);
	private native void noticeMsg(String area, String file, String klass, String method,int line, String msg);
	private native void warnMsg(String area, String file, String klass, String method,int line, String msg);
	private native void errMsg(String area, String file, String klass, String method,int line, String msg);
	private native void critMsg(String area, String file, String klass, String method,int line, String msg);
	private native void alertMsg(String area, String file, String klass, String method,int line, String msg);
	private native void emergMsg(String area, String file, String klass, String method,int line, String msg);

	private static final String DEFAULT_DEBUG_COMPONENT = "dscloud_debug";
	/**
	 * Component tag sent as the first native argument of every message logged through this
	 * instance.
	 */
	private String mDebugComponent = DEFAULT_DEBUG_COMPONENT;

	public void setDebugComponent(String comp) {
		mDebugComponent = comp;
	}

	private void dbgMsg(StackTraceElement ste, String msg) {
		String klass = ste.getClassName();

		// Keeps only the part after the last dot, so "com.a.Foo" gives "Foo" and "com.a.Foo$Bar"
		// gives "Foo$Bar"; a name without a dot, such as the empty name of the fallback element,
		// is kept as is.
		int idx = klass.lastIndexOf(".");
		if (0 <= idx) {
			klass = klass.substring(idx + 1);
		}

		dbgMsg(mDebugComponent, ste.getFileName(), klass, ste.getMethodName(), ste.getLineNumber(), msg);
	}

	private void infoMsg(StackTraceElement ste, String msg) {
		String klass = ste.getClassName();

		int idx = klass.lastIndexOf(".");
		if (0 <= idx) {
			klass = klass.substring(idx + 1);
		}

		infoMsg(mDebugComponent, ste.getFileName(), klass, ste.getMethodName(), ste.getLineNumber(), msg);
	}

	private void noticeMsg(StackTraceElement ste, String msg) {
		String klass = ste.getClassName();

		int idx = klass.lastIndexOf(".");
		if (0 <= idx) {
			klass = klass.substring(idx + 1);
		}

		noticeMsg(mDebugComponent, ste.getFileName(), klass, ste.getMethodName(), ste.getLineNumber(), msg);
	}

	private void warnMsg(StackTraceElement ste, String msg) {
		String klass = ste.getClassName();

		int idx = klass.lastIndexOf(".");
		if (0 <= idx) {
			klass = klass.substring(idx + 1);
		}

		warnMsg(mDebugComponent, ste.getFileName(), klass, ste.getMethodName(), ste.getLineNumber(), msg);
	}

	private void errMsg(StackTraceElement ste, String msg) {
		String klass = ste.getClassName();

		int idx = klass.lastIndexOf(".");
		if (0 <= idx) {
			klass = klass.substring(idx + 1);
		}

		errMsg(mDebugComponent, ste.getFileName(), klass, ste.getMethodName(), ste.getLineNumber(), msg);
	}

	private void critMsg(StackTraceElement ste, String msg) {
		String klass = ste.getClassName();

		int idx = klass.lastIndexOf(".");
		if (0 <= idx) {
			klass = klass.substring(idx + 1);
		}

		critMsg(mDebugComponent, ste.getFileName(), klass, ste.getMethodName(), ste.getLineNumber(), msg);
	}

	private void alertMsg(StackTraceElement ste, String msg) {
		String klass = ste.getClassName();

		int idx = klass.lastIndexOf(".");
		if (0 <= idx) {
			klass = klass.substring(idx + 1);
		}

		alertMsg(mDebugComponent, ste.getFileName(), klass, ste.getMethodName(), ste.getLineNumber(), msg);
	}

	private void emergMsg(StackTraceElement ste, String msg) {
		String klass = ste.getClassName();

		int idx = klass.lastIndexOf(".");
		if (0 <= idx) {
			klass = klass.substring(idx + 1);
		}

		emergMsg(mDebugComponent, ste.getFileName(), klass, ste.getMethodName(), ste.getLineNumber(), msg);
	}

	private static StackTraceElement getStackTraceElement(int idx) {
		Throwable t = new Throwable();
		StackTraceElement[] a = t.getStackTrace();
		StackTraceElement defaultEle = new StackTraceElement("", "", "", 0);
		return a.length > idx ? a[idx] : defaultEle;
	}

	public void debugMessage(String msg) {
		// As in the static methods, index 2 names the code that called debugMessage, not this
		// method.
		StackTraceElement ste = getStackTraceElement(2);
		dbgMsg(ste, msg);
	}

	public void infoMessage(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		infoMsg(ste, msg);
	}

	public void errMessage(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		errMsg(ste, msg);
	}

	public void critMessage(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		critMsg(ste, msg);
	}

	public void noticeMessage(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		noticeMsg(ste, msg);
	}

	public void warnMessage(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		warnMsg(ste, msg);
	}

	public void alertMessage(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		alertMsg(ste, msg);
	}

	public void emergMessage(String msg) {
		StackTraceElement ste = getStackTraceElement(2);
		emergMsg(ste, msg);
	}

}
