/*
 * Dagger factory for ConnetionPreferenceHelper. It keeps one Provider for each constructor
 * dependency, and each get() pulls a value from every provider and constructs a new helper, so
 * this class caches no instance. create is a static shorthand for the constructor. The argument
 * order in get must match the order of the helper constructor's parameters.
 */
package com.zalvono.dscloud.model.setting;

import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnetionPreferenceHelper_Factory implements Factory<ConnetionPreferenceHelper> {
	private final Provider<PreferenceProxy> preferenceProxyProvider;
	private final Provider<ConnectionManager> connectionManagerProvider;
	private final Provider<SessionManager> sessionManagerProvider;
	private final Provider<CertificateManager> certificateManagerProvider;
	private final Provider<StatusInterpreter> statusInterpreterProvider;

	public ConnetionPreferenceHelper_Factory(Provider<PreferenceProxy> preferenceProxyProvider, Provider<ConnectionManager> connectionManagerProvider,
			Provider<SessionManager> sessionManagerProvider, Provider<CertificateManager> certificateManagerProvider,
			Provider<StatusInterpreter> statusInterpreterProvider) {
		// These checks run only when JVM assertions are enabled; otherwise a null provider is
		// stored and fails only when get() is called.
		assert preferenceProxyProvider != null;
		this.preferenceProxyProvider = preferenceProxyProvider;
		assert connectionManagerProvider != null;
		this.connectionManagerProvider = connectionManagerProvider;
		assert sessionManagerProvider != null;
		this.sessionManagerProvider = sessionManagerProvider;
		assert certificateManagerProvider != null;
		this.certificateManagerProvider = certificateManagerProvider;
		assert statusInterpreterProvider != null;
		this.statusInterpreterProvider = statusInterpreterProvider;
	}

	@Override
	public ConnetionPreferenceHelper get() {
		// Returns a new helper on each call; whether the managers are shared between helpers
		// depends on what the providers return.
		return new ConnetionPreferenceHelper(preferenceProxyProvider.get(), connectionManagerProvider.get(), sessionManagerProvider.get(),
				certificateManagerProvider.get(), statusInterpreterProvider.get());
	}

	/**
	 * Same as calling the constructor, typed as the Factory interface.
	 */
	public static Factory<ConnetionPreferenceHelper> create(Provider<PreferenceProxy> preferenceProxyProvider,
			Provider<ConnectionManager> connectionManagerProvider, Provider<SessionManager> sessionManagerProvider,
			Provider<CertificateManager> certificateManagerProvider, Provider<StatusInterpreter> statusInterpreterProvider) {
		return new ConnetionPreferenceHelper_Factory(preferenceProxyProvider, connectionManagerProvider, sessionManagerProvider,
				certificateManagerProvider, statusInterpreterProvider);
	}

}
