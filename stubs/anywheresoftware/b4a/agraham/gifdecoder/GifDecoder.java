// Stands in for the B4A GifDecoder library.
package anywheresoftware.b4a.agraham.gifdecoder;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

public class GifDecoder {
	private final ArrayList<Bitmap> frames = new ArrayList<>();
	private final ArrayList<Integer> delays = new ArrayList<>();

	public void Load(String dir, String fileName) throws IOException {
		// Reads from disk even when dir is File.DirAssets, so anim.gif must exist in an AssetsDir
		// folder. The library reads assets from the APK.
		try (ImageInputStream in = ImageIO.createImageInputStream(new File(dir, fileName))) {
			ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
			reader.setInput(in);
			BufferedImage canvas = null;
			for (int i = 0; i < reader.getNumImages(true); i++) {
				BufferedImage frame = reader.read(i);
				IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				IIOMetadataNode place = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
				IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
				if (canvas == null)
					canvas = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
				canvas.getGraphics().drawImage(frame, Integer.parseInt(place.getAttribute("imageLeftPosition")), Integer.parseInt(place.getAttribute("imageTopPosition")), null);
				int[] pixels = canvas.getRGB(0, 0, canvas.getWidth(), canvas.getHeight(), null, 0, canvas.getWidth());
				frames.add(Bitmap.createBitmap(pixels, canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888));
				delays.add(control == null ? 0 : 10 * Integer.parseInt(control.getAttribute("delayTime")));
			}
		}
	}
	public int getFrameCount() {
		return frames.size();
	}
	public Bitmap Frame(int index) {
		return frames.get(index);
	}
	public int Delay(int index) {
		return delays.get(index);
	}
}
