/*
 * Lazily loaded singleton over a properties file at the classpath root; the first getInstance call
 * reads the file once, and later calls reuse it.
 */
package com.quicksdk.utility;

import java.io.InputStream;
import java.util.Properties;

/** The settings in quicksdk.properties, which ships with the app. */
public class AppConfig {
	private static AppConfig instance;
	private final Properties props = new Properties();

	private AppConfig() {
		// A missing resource gives a null stream, which Properties.load rejects, so a missing or
		// unreadable file ends up as an IllegalStateException and no instance is stored.
		try (InputStream in = AppConfig.class.getResourceAsStream("/quicksdk.properties")) {
			props.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("quicksdk.properties can't be read", e);
		}
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Returns null when the file has no product_code key.
	 */
	public String getProductCode() {
		return props.getProperty("product_code");
	}
}
