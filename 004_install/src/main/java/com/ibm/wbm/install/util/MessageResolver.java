package com.ibm.wbm.install.util;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Class MessageResolver.
 */
public class MessageResolver {
	
	
	
	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2008." ;

	/** The locale. */
	private static Locale locale = Locale.getDefault();

	/** The resource bundle name. */
	private String ResourceBundleName = null;

	/** The loaded resource bundle. */
	private ResourceBundle rb;

	/** The formatter. */
	private MessageFormat formatter;

	/**
	 * Instantiates a new message resolver.
	 */
	public MessageResolver() {
		this.init();
	}
	
	/**
	 * Instantiates a new message resolver.
	 *
	 * @param inResourceBundleName the resource bundle name
	 */
	public MessageResolver(String inResourceBundleName) {
		
		// init runs first so the formatter exists and carries the static locale before the bundle
		// is loaded.
		this.init();
		this.setResourceBundleName(inResourceBundleName);
	}

	/**
	 * Sets the resource bundle name.
	 *
	 * @param inResourceBundleName the new resource bundle name
	 */
	public void setResourceBundleName(String inResourceBundleName) {		

		ResourceBundleName = inResourceBundleName;

		this.loadResourceBundle();
	}

	/**
	 * Sets the resource bundle name.
	 *
	 * @param inResourceBundleName the in resource bundle name
	 * @param inLocale the in locale
	 */
	public void setResourceBundleName(String inResourceBundleName, Locale inLocale) {

		// locale is static, so this changes the bundle locale for every later load in all
		// instances. This instance's formatter takes it too; other instances' formatters keep
		// the locale they had.
		MessageResolver.locale = inLocale;
		formatter.setLocale(inLocale);
		this.setResourceBundleName(inResourceBundleName);
	}

	/**
	 * Gets the keys.
	 *
	 * @return the keys
	 */
	public Enumeration getKeys() {
		// A bundle name must be set first; with the no-argument constructor rb stays null until
		// setResourceBundleName is called.
		return rb.getKeys();
	}

	/**
	 * Gets the message.
	 *
	 * @param inKey the in key
	 * @return the message
	 */
	public String getMessage(String inKey) {

		String lMessage = "";
		try {
			// A missing key prints a stack trace and returns "", never null.
			lMessage = rb.getString(inKey);
		} catch (MissingResourceException lException) {
			lException.printStackTrace();
		}
		return lMessage;
	}
	
	/**
	 * Gets the message.
	 *
	 * @param inKey the in key
	 * @param inMessageArguments the in message arguments
	 * @return the message
	 */
	public String getMessage(String inKey, Object... inMessageArguments) {

		String lMessage = "";
		try {
			// applyPattern replaces the pattern on this instance's one shared formatter, so calls
			// on the same instance must not overlap. For example, a pattern "{0} tests failed"
			// with argument "3" gives "3 tests failed". A single quote in a pattern starts quoted
			// text.
			formatter.applyPattern(rb.getString(inKey));
			lMessage = formatter.format(inMessageArguments);

		} catch (MissingResourceException lException) {
			lException.printStackTrace();
		}
		return lMessage;
	}

	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		System.out.println("MessageResolver ...");
		MessageResolver lMessageResolver = new MessageResolver(
				"com.ibm.wbm.install.util.resourcebundle.IVTResourceBundle");
		String lKey = "install.verification.failed.many";
		System.out.println (lKey + "=" + lMessageResolver.getMessage(lKey,"3"));		
		
	}

	/**
	 * Load resource bundle.
	 */
	private void loadResourceBundle() {

		/*
		 * Note: if the ResourceBundle has not been translated, but has values
		 * for Property name identical to English, then just set an explicit
		 * Locale inside constructor
		 */
		if (locale.getCountry().equals("US") && locale.getLanguage().equals("en")) {
			// Without the no-fallback control getBundle falls back to the JVM default locale,
			// which can differ from the static locale checked above.
			rb = ResourceBundle.getBundle(ResourceBundleName, locale,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
		} else {
			rb = ResourceBundle.getBundle(ResourceBundleName, locale);
		}
	}

	/**
	 * Creates the message formatter for the current locale.
	 */
	private void init() {
		// The empty pattern is only a placeholder; each formatted message applies its own pattern
		// first.
		formatter = new MessageFormat("");
		formatter.setLocale(locale);
	}
}
