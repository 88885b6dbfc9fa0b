/*
 * Re-encodes an image as a baseline JPEG whose quantized DCT coefficients carry a hidden byte
 * message. It also holds the password permutation and the F5 routine that JpegExtractor calls. The
 * constructor builds one coefficient array in zigzag order, with three 64-value blocks per 8x8
 * area, and lets f5 change a clone of it. It then Huffman-codes the clone through emit, put and wr
 * into out, whose bytes reach the file only at the end. acc and nb carry the partly filled output
 * byte between put calls.
 */
package app.jpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import anywheresoftware.b4a.BA;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

public class JpegEmbedder {
	/**
	 * QT gives base quantization steps that quality scales. ZZ maps each stored position to its
	 * row-major index in the 8x8 block.
	 */
	private static final int[] QT = {16, 11, 10, 16, 24, 40, 51, 61, 12, 12, 14, 19, 26, 58, 60, 55, 14, 13, 16, 24, 40, 57, 69, 56, 14, 17, 22, 29, 51, 87, 80, 62, 18, 22, 37, 56, 68, 109, 103, 77, 24, 35, 55, 64, 81, 104, 113, 92, 49, 64, 78, 87, 103, 121, 120, 101, 72, 92, 95, 98, 112, 100, 103, 99},
		ZZ = {0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63},
		DCB = {0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0}, DCV = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
		ACB = {0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 125}, ACV = new int[162];
	static {
		// The 37 listed symbols come first, then every other symbol whose low nibble is 1 to 10,
		// in ascending order. There are 160 such symbols, less the 35 already listed, which leaves
		// 125, so ACV ends exactly full at 162, the sum of ACB.
		int k = 0;
		boolean[] u = new boolean[256];
		for (int v : new int[] {1, 2, 3, 0, 4, 17, 5, 18, 33, 49, 65, 6, 19, 81, 97, 7, 34, 113, 20, 50, 129, 145, 161, 8, 35, 66, 177, 193, 21, 82, 209, 240, 36, 51, 98, 114, 130})
			u[ACV[k++] = v] = true;
		for (int v = 1; v < 256; v++)
			if ((v & 15) > 0 && (v & 15) < 11 && !u[v]) ACV[k++] = v;
	}
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int acc, nb;

	public JpegEmbedder(BA ba, String InFileName, String OutFileName, byte[] SecretMessage, int JpgQuality, String Password, String EventPrefix) throws IOException {
		Bitmap bm = BitmapFactory.decodeFile(InFileName);
		int w = bm.getWidth(), h = bm.getHeight(), px[] = new int[w * h], c[] = new int[(w + 7) / 8 * ((h + 7) / 8) * 192], q[] = new int[64], t[] = null, i, e, k, n, r, o = 0;
		bm.getPixels(px, 0, w, 0, 0, w, h);
		// At quality 80, sc is 40, so the first step becomes (16*40+50)/100 = 6. Above 100, sc
		// turns negative and every step clamps to 1.
		int sc = JpgQuality < 50 ? 5000 / JpgQuality : 200 - 2 * JpgQuality;
		double[] cc = {.299, .587, .114, -.168736, -.331264, .5, .5, -.418688, -.081312}, K = new double[64], f = new double[64], g = new double[64];
		for (i = 0; i < 64; i++) {
			q[i] = Math.min(255, Math.max(1, (QT[i] * sc + 50) / 100));
			K[i] = (i < 8 ? Math.sqrt(.125) : .5) * Math.cos((2 * (i & 7) + 1) * (i >> 3) * Math.PI / 16);
		}
		for (int y = 0; y < h; y += 8)
			for (int x = 0; x < w; x += 8)
				for (n = 0; n < 3; n++, o += 64) {
					for (i = 0; i < 64; i++) {
						// Blocks that reach past the right or bottom edge repeat the last column
						// or row.
						int p = px[Math.min(y + i / 8, h - 1) * w + Math.min(x + i % 8, w - 1)];
						// Only luma is shifted by 128, because the chroma rows carry no offset and
						// are already centred on zero.
						f[i] = cc[3 * n] * (p >> 16 & 255) + cc[3 * n + 1] * (p >> 8 & 255) + cc[3 * n + 2] * (p & 255) - (n == 0 ? 128 : 0);
					}
					// separable DCT: rows into g, then columns back into f
					for (i = 0; i < 64; i++)
						for (g[i] = e = 0; e < 8; e++) g[i] += K[(i & 7) * 8 + e] * f[i & 56 | e];
					for (i = 0; i < 64; i++)
						for (f[i] = e = 0; e < 8; e++) f[i] += K[(i & 56) + e] * g[e * 8 + (i & 7)];
					// Coefficients are stored in zigzag order, the same order the DQT segment and
					// the entropy coder use.
					for (i = 0; i < 64; i++) c[o + i] = (int) Math.round(f[ZZ[i]] / q[ZZ[i]]);
				}
		int[] pm = perm(c.length, Password);
		// Each try starts from a fresh clone, so a failed k leaves c untouched. A larger k needs
		// more coefficients per message bit, so the image's capacity decides how far k falls. k
		// reaches 0 only when all seven tries run out.
		for (k = 7; k > 0 && f5(t = c.clone(), pm, SecretMessage, k) == null; k--);
		String ev = EventPrefix.toLowerCase() + "_embedded";
		if (k == 0) {
			ba.raiseEvent(null, ev, false);
			return;
		}
		wr(255, 216, 255, 219, 0, 67, 0);
		for (i = 0; i < 64; i++) wr(q[ZZ[i]]);
		// ByteArrayOutputStream.write keeps only the low byte, so a width of 640 goes out as 2
		// then 128. All three components use table 0.
		wr(255, 192, 0, 17, 8, h >> 8, h, w >> 8, w, 3, 1, 17, 0, 2, 17, 0, 3, 17, 0, 255, 196, 0, 210, 0);
		wr(DCB);
		wr(DCV);
		wr(16);
		wr(ACB);
		wr(ACV);
		wr(255, 218, 0, 12, 3, 1, 0, 2, 0, 3, 0, 0, 63, 0);
		int[] dt = huff(DCB, DCV), at = huff(ACB, ACV), pr = new int[3];
		for (o = 0; o < t.length; o += 64) {
			n = o / 64 % 3;
			emit(dt, 0, t[o] - pr[n]);
			pr[n] = t[o];
			for (i = 1, r = 0; i < 64; i++)
				if (t[o + i] == 0) r++;
				else {
					// Runs of more than 15 zeros become 0xF0 symbols, and only before a nonzero
					// value. Trailing zeros get one end-of-block, and none is written when
					// position 63 is nonzero.
					for (; r > 15; r -= 16) emit(at, 240, 0);
					emit(at, r << 4, t[o + i]);
					r = 0;
				}
			if (r > 0) emit(at, 0, 0);
		}
		// Pads the last partial byte with 1 bits. With no pending bits, the seven bits stay in acc
		// and are never written.
		put(127, 7);
		wr(255, 217);
		try (FileOutputStream fo = new FileOutputStream(OutFileName)) {
			out.writeTo(fo);
		}
		ba.raiseEvent(null, ev, true);
	}

	private void wr(int... b) {
		for (int x : b) out.write(x);
	}

	private void put(int v, int n) {
		while (n-- > 0) {
			acc = acc << 1 | v >> n & 1;
			if (++nb == 8) {
				wr(acc);
				if (acc == 255) wr(0);
				acc = nb = 0;
			}
		}
	}

	private void emit(int[] t, int sym, int v) {
		// s is the bit size of v. For -5 it is 3, so the code of symbol sym|3 goes out, followed
		// by the low three bits of -6, which are 010.
		int s = 32 - Integer.numberOfLeadingZeros(Math.abs(v));
		put(t[sym | s] & 65535, t[sym | s] >> 16);
		put(v < 0 ? v - 1 : v, s);
	}

	private static int[] huff(int[] bits, int[] vals) {
		int[] t = new int[256];
		// Codes count up within one length, and the counter doubles on moving to the next length.
		// With DCB, symbol 0 gets 00, symbols 1 to 5 get 010 to 110, and symbol 6 gets 1110. Each
		// entry packs the length above the code.
		for (int l = 1, k = 0, code = 0; l <= 16; l++, code <<= 1)
			for (int i = 0; i < bits[l - 1]; i++) t[vals[k++]] = l << 16 | code++;
		return t;
	}

	/**
	 * Seeds Random from the first eight bytes of the password's SHA-256, or of a fixed key when
	 * the password is null, then shuffles 0..n-1. The same password and n always give the same
	 * order, which extraction relies on.
	 */
	public static int[] perm(int n, String pw) {
		byte[] d;
		try {
			d = MessageDigest.getInstance("SHA-256").digest((pw == null ? "F5 default key" : pw).getBytes(StandardCharsets.UTF_8));
		} catch (Exception x) {
			throw new IllegalStateException(x);
		}
		Random r = new Random(ByteBuffer.wrap(d).getLong());
		int[] p = new int[n];
		for (int i = 0; i < n; i++) p[i] = i;
		for (int i = n - 1; i > 0; i--) {
			int j = r.nextInt(i + 1), t = p[i];
			p[i] = p[j];
			p[j] = t;
		}
		return p;
	}

	// embeds m with (1, 2^k-1, k) matrix encoding, or extracts when m is null; null when coefficients run out
	public static byte[] f5(int[] c, int[] p, byte[] m, int k) {
		boolean x = m == null;
		int[] q = {0};
		// Header h holds four bits of k-1 above 28 bits of byte length. It is sent one bit per
		// coefficient before the message.
		int h = x ? 0 : (k - 1) << 28 | m.length, i, j, s, v, e, t, b;
		try {
			for (i = 31; i >= 0; i--) {
				j = nx(c, p, q);
				// When a bit does not match, the value moves one step toward zero, which flips its
				// parity. If the value reaches zero, nx skips it on both sides, so i++ sends the
				// same bit again.
				if (x) h |= (c[j] & 1) << i;
				else if ((c[j] & 1) != (h >>> i & 1) && (c[j] -= Integer.signum(c[j])) == 0) i++;
			}
			k = (h >>> 28) + 1;
			int l = (h & 0xFFFFFFF) * 8, n = (1 << k) - 1, g[] = new int[n];
			if (x) {
				// A length larger than the coefficient count cannot have been embedded.
				if (l > c.length) return null;
				m = new byte[l / 8];
			}
			for (b = 0; b < l; b += k) {
				for (i = 0; i < n; i++) g[i] = nx(c, p, q);
				// s XORs the 1-based positions of the odd coefficients. With k = 2 and parities
				// 1,0,1, s = 1^3 = 2. To embed bits 11, s^v = 1 selects g[0], after which s
				// becomes 3.
				for (;;) {
					for (s = i = 0; i < n; i++) s ^= (c[g[i]] & 1) * (i + 1);
					for (v = e = 0; e < k && (t = b + e) < l; e++)
						if (x) m[t >> 3] |= (s >> e & 1) << (t & 7);
						else v |= (m[t >> 3] >> (t & 7) & 1) << e;
					if (x || (s ^= v) == 0) break;
					j = g[--s];
					if ((c[j] -= Integer.signum(c[j])) != 0) break;
					// A coefficient that shrank to zero no longer counts, so it leaves the group,
					// a new one joins at the end, and the same bits are tried again.
					System.arraycopy(g, s + 1, g, s, n - 1 - s);
					g[n - 1] = nx(c, p, q);
				}
			}
			return m;
		} catch (ArrayIndexOutOfBoundsException r) {
			return null;
		}
	}

	private static int nx(int[] c, int[] p, int[] q) {
		int j;
		// DC positions (index 0 of each block) and zero values are never used.
		do j = p[q[0]++]; while (j % 64 == 0 || c[j] == 0);
		return j;
	}
}
