/*
 * Reads back a message hidden by JpegEmbedder. It walks the segments to find the size and Huffman
 * tables, decodes the scan into coefficients in the embedder's block order, and passes them to f5
 * with the same password permutation. d, p, acc and nb are shared by the segment walk, bit, dec
 * and rx.
 */
package app.jpeg.steg;

import anywheresoftware.b4a.BA;
import app.jpeg.JpegEmbedder;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class JpegExtractor {
	private byte[] d;
	private int p, acc, nb;

	public JpegExtractor(BA ba, String FileName, boolean toArray, String EventPrefix) throws IOException {
		this(ba, FileName, toArray, null, EventPrefix);
	}

	public JpegExtractor(BA ba, String FileName, boolean toArray, String Password, String EventPrefix) throws IOException {
		d = Files.readAllBytes(Paths.get(FileName));
		int w = 0, h = 0, i, j, n = 0, t[] = new int[20], dc[] = new int[3], ac[] = new int[3];
		// Starts after the start-of-image marker and stops with p on the scan header. w and h stay
		// 0 without an SOF0 segment, which gives an empty array that f5 answers with null.
		for (p = 2; d[p + 1] != (byte) 0xDA; p += 2 + u(p + 2)) {
			if (d[p + 1] == (byte) 0xC0) {
				h = u(p + 5);
				w = u(p + 7);
			}
			// t is indexed by the class/id byte, so DC table 0 lands at t[0] and AC table 0 at
			// t[16]. Each entry points at that table's 16 counts.
			if (d[p + 1] == (byte) 0xC4)
				for (i = p + 4; i < p + 2 + u(p + 2); i += 17 + n)
					for (t[d[i]] = i + 1, n = 0, j = 1; j <= 16; j++) n += d[i + j] & 255;
		}
		for (i = 0; i < 3; i++) {
			dc[i] = t[d[p + 6 + 2 * i] >> 4 & 15];
			ac[i] = t[16 + (d[p + 6 + 2 * i] & 15)];
		}
		p += 2 + u(p + 2);
		int[] c = new int[(w + 7) / 8 * ((h + 7) / 8) * 192], pr = new int[3];
		for (int o = 0; o < c.length; o += 64) {
			n = o / 64 % 3;
			// The DC value is a difference added to the same component's previous DC.
			c[o] = pr[n] += rx(dec(dc[n]));
			for (i = 1; i < 64 && (j = dec(ac[n])) != 0; i++) {
				// Symbol 0 ends the block. 0xF0 adds 15 to i and stores rx(0) = 0, and with the
				// loop's i++ that skips 16 positions.
				i += j >> 4;
				c[o + i] = rx(j & 15);
			}
		}
		byte[] m = JpegEmbedder.f5(c, JpegEmbedder.perm(c.length, Password), null, 0);
		// A byte array is passed when toArray is true or when extraction failed. Otherwise the
		// message is decoded with the platform default charset.
		ba.raiseEvent(null, EventPrefix.toLowerCase() + "_extracted", m != null, toArray || m == null ? m : new String(m));
	}

	private int u(int i) {
		return (d[i] & 255) << 8 | d[i + 1] & 255;
	}

	private int bit() {
		if (nb == 0) {
			acc = d[p++] & 255;
			if (acc == 255) p++; // skip stuffed 0
			nb = 8;
		}
		return acc >> --nb & 1;
	}

	// canonical Huffman decode with the table whose 16 code counts start at d[t]
	private int dec(int t) {
		for (int l = 0, k = 0, c = 0;; l++) {
			int n = d[t + l] & 255;
			c = c << 1 | bit();
			// Example: with DCB, bits 010 miss at lengths 1 and 2, then give c = 0 < 5 at length
			// 3, which returns value index 1.
			if (c < n) return d[t + 16 + k + c] & 255;
			k += n;
			c -= n;
		}
	}

	private int rx(int s) {
		int v = 0;
		for (int i = 0; i < s; i++) v = v << 1 | bit();
		// A leading 0 bit means a negative value: s = 3 and v = 2 give 2-8+1 = -5.
		return s > 0 && v < 1 << s - 1 ? v - (1 << s) + 1 : v;
	}
}
