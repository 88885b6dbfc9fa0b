/*
 * Exposes JPEG embedding and extraction to B4A code by constructing a JpegEmbedder or
 * JpegExtractor and discarding the instance, so all the work, and any delivery of results through
 * the EventPrefix events, happens inside those constructors. The variants without a 2 suffix pass
 * a null password. String variants convert the message to bytes. Extract variants pick array or
 * string output with a boolean flag.
 */
package b4a.flm.f5steg;

import app.jpeg.JpegEmbedder;
import app.jpeg.steg.JpegExtractor;

import anywheresoftware.b4a.BA;

import java.io.IOException;

@BA.Version(1.2f)
@BA.Author("A. Sample/Example Studio")
@BA.ShortName("F5Steg")
public class F5Steg {

	/**
	 * Same as EmbedArray2 with a null password.
	 */
	public void EmbedArray(BA ba, String InFileName, String OutFileName, byte[] SecretMessage, int JpgQuality, String EventPrefix) throws IOException {
		new JpegEmbedder(ba, InFileName, OutFileName, SecretMessage, JpgQuality, null, EventPrefix);
	}

	public void EmbedArray2(BA ba, String InFileName, String OutFileName, byte[]SecretMessage, int JpgQuality, String Password, String EventPrefix) throws IOException {
		new JpegEmbedder(ba, InFileName, OutFileName, SecretMessage, JpgQuality, Password, EventPrefix);
	}

	public void EmbedString(BA ba, String InFileName, String OutFileName, String SecretMessage, int JpgQuality, String EventPrefix) throws IOException {
		// getBytes() encodes with the platform default charset, so the embedded bytes depend on
		// the device's setting.
		new JpegEmbedder(ba, InFileName, OutFileName, SecretMessage.getBytes(), JpgQuality, null, EventPrefix);
	}

	public void EmbedString2 (BA ba, String InFileName, String OutFileName, String SecretMessage, int JpgQuality, String Password, String EventPrefix) throws IOException {
		new JpegEmbedder(ba, InFileName, OutFileName, SecretMessage.getBytes(), JpgQuality, Password, EventPrefix);
	}

	public void ExtractToArray(BA ba, String FileName, String EventPrefix) throws IOException {
		// The true flag is the only difference from ExtractToString, which passes false for the
		// same file.
		new JpegExtractor(ba, FileName, true, EventPrefix);
	}

	public void ExtractToArray2(BA ba, String FileName, String Password, String EventPrefix) throws IOException {
		new JpegExtractor(ba, FileName, true, Password, EventPrefix);
	}

	public void ExtractToString(BA ba, String FileName, String EventPrefix) throws IOException {
		new JpegExtractor(ba, FileName, false, EventPrefix);
	}

	public void ExtractToString2(BA ba, String FileName, String Password, String EventPrefix) throws IOException {
		new JpegExtractor(ba, FileName, false, Password, EventPrefix);
	}

}
