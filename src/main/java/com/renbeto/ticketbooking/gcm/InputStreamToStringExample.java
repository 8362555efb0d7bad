/*
 * Reads an InputStream to its end and returns the text as one String. main is a small demo that
 * converts an in-memory byte stream and prints the result.
 */
package com.renbeto.ticketbooking.gcm;

import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InputStreamToStringExample {

	public static void main(String[] args) throws IOException {


		InputStream is = new ByteArrayInputStream("file content..blah blah".getBytes());

		String result = getStringFromInputStream(is);

		System.out.println(result);
		System.out.println("Done");

	}

	// convert InputStream to String
	@NonNull
	public static String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			// readLine strips line endings and nothing is appended in their place, so "a\nb" comes
			// back as "ab"; the reader decodes with the platform default charset.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the caller's stream; after an IOException the text
			// read so far is returned, never null.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}

}
