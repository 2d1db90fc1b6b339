package com.xk72.charles;

import com.xk72.charles.config.Configuration;
import com.xk72.proxy.rukR.FHeZ;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * What the application's parts share: the text bundle, one configuration of each class, and the
 * running proxy that filter tools listen to.
 */
public class CharlesContext {

	/**
	 * One context for the whole application, made when the class is loaded.
	 */
	private static final CharlesContext instance = new CharlesContext();
	private final ResourceBundle bundle = ResourceBundle.getBundle("com.xk72.charles.strings");
	private final Map<Class<?>, Configuration> configurations = new HashMap<>();
	/**
	 * Null until setProxy. AbstractFilterTool.update reads it, so it must be set before any tool
	 * is updated.
	 */
	private FHeZ proxy;

	public static CharlesContext getInstance() {
		return instance;
	}

	public ResourceBundle getBundle() {
		return bundle;
	}

	/**
	 * The configuration of the class, made on the first call.
	 */
	public synchronized <T extends Configuration> T getConfiguration(Class<T> type) {
		// Synchronized, so two callers cannot make two configurations of one class. The class
		// needs an accessible no-argument constructor, else IllegalStateException. When
		// construction fails nothing is stored, so the next call tries again.
		return type.cast(configurations.computeIfAbsent(type, t -> {
			try {
				return type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}));
	}

	public FHeZ getProxy() {
		return proxy;
	}

	public void setProxy(FHeZ proxy) {
		this.proxy = proxy;
	}

}
