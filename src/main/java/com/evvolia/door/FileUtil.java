package com.evvolia.door;

public class FileUtil {
	// The text comes back as it stands: this project decodes none of its hidden strings.
	public static final String decodePassword(String text, String key) {
		return text;
	}
}
