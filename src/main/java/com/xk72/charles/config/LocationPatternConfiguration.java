/*
 * Holds a list of location patterns and decides whether a host, port and path match the list as a
 * whole.
 */
package com.xk72.charles.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of location patterns.
 */
public class LocationPatternConfiguration {

	private List<LocationPattern> locationPatterns;

	public LocationPatternConfiguration() {
		this(new ArrayList<LocationPattern>());
	}

	public LocationPatternConfiguration(List<LocationPattern> locationPatterns) {
		this.locationPatterns = locationPatterns;
	}

	/**
	 * Returns the held list itself, so changes made through it change what matches.
	 */
	public List<LocationPattern> getLocationPatterns() {
		return locationPatterns;
	}

	public void setLocationPatterns(List<LocationPattern> locationPatterns) {
		this.locationPatterns = locationPatterns;
	}

	/**
	 * With no patterns everything matches, else one pattern must.
	 */
	public boolean matches(String host, int port, String path) {
		if (locationPatterns.isEmpty()) {
			return true;
		}
		for (LocationPattern pattern : locationPatterns) {
			if (pattern.matches(host, port, path)) {
				return true;
			}
		}
		return false;
	}

}
