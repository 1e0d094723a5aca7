/*
 * Stand-in for the old JSSE provider class com.sun.net.ssl.internal.ssl.Provider, which JDK 17 no
 * longer has. The JDK installs its own JSSE provider ("SunJSSE") at start-up, so this one carries
 * the same name: Security.addProvider on it finds that name already installed and changes nothing.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

	/**
	 * This registers no services, unlike the JDK's JSSE provider.
	 */
	public Provider() {
		super("SunJSSE", "17", "Stand-in for the JDK's own JSSE provider");
	}
}
