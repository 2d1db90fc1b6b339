package com.xk72.util;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes objects as XML files; the objects' classes are public beans.
 */
public class ojuT {

	/**
	 * Any failure of the XML codec is thrown rather than only printed.
	 */
	private static final ExceptionListener FAIL = e -> {
		// exceptionThrown cannot throw checked exceptions, so the codec's exception is wrapped in
		// an unchecked one.
		throw new IllegalStateException(e);
	};

	/**
	 * Reads only the first object in the file.
	 */
	public static Object nWIv(File file) throws IOException {
		// Closing the decoder also closes the file stream.
		try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)), null, FAIL)) {
			return decoder.readObject();
		}
	}

	public static void nWIv(File file, Object object) throws IOException {
		// Closing the encoder flushes, writes the closing tag and closes the file stream.
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
			encoder.setExceptionListener(FAIL);
			encoder.writeObject(object);
		}
	}

}
