// Stand-in for the host's PDF renderer, which Robolectric lacks (no pdfium, no shadow of
// PdfRenderer): a shadow of the hidden android.graphics.pdf.PdfProcessor, so that the real
// PdfRenderer and PdfRenderer.Page, and the app's viewer over them, run unchanged. It hands the
// work on to Apache PDFBox: the document is read from the descriptor, each page is sized by its
// MediaBox in points and drawn into the bitmap. Only the members on the app's path are here.
// Registered for every Robolectric run by shadows= in src/test/resources/robolectric.properties.

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class ShadowPdfProcessor {
  private PDDocument document;

  @Implementation
  protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
    ensurePdfDestroyed();
    // Not closed: the descriptor stays the PdfRenderer's, which closes it.
    FileInputStream in = new FileInputStream(input.getFileDescriptor());
    in.getChannel().position(0);
    document = Loader.loadPDF(in.readAllBytes(), params == null ? null : params.getPassword());
  }

  @Implementation
  protected int getNumPages() {
    return document().getNumberOfPages();
  }

  @Implementation
  protected int getPageWidth(int pageNum) {
    return (int) mediaBox(pageNum).getWidth();
  }

  @Implementation
  protected int getPageHeight(int pageNum) {
    return (int) mediaBox(pageNum).getHeight();
  }

  /** PDFBox loads pages on demand, so there is nothing to hold; the document must be open. */
  @Implementation
  protected void retainPage(int pageNum) {
    document();
  }

  @Implementation
  protected void releasePage(int pageNum) {
    document();
  }

  /**
   * Draws the whole page, scaled to the bitmap's width, into the bitmap. The app passes no clip
   * or transform.
   */
  @Implementation
  protected void renderPage(int pageNum, Bitmap output, Rect clipping, Matrix transform,
      RenderParams params, boolean renderFormFields) {
    try {
      float scale = output.getWidth() / mediaBox(pageNum).getWidth();
      BufferedImage image = new PDFRenderer(document()).renderImage(pageNum, scale);
      int width = Math.min(image.getWidth(), output.getWidth());
      int height = Math.min(image.getHeight(), output.getHeight());
      int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
      output.setPixels(pixels, 0, width, 0, 0, width, height);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Implementation
  protected void ensurePdfDestroyed() {
    if (document == null) {
      return;
    }
    try {
      document.close();
    } catch (IOException e) {
      Log.e("PdfProcessor", "Error closing the document", e);
    } finally {
      document = null;
    }
  }

  private PDDocument document() {
    return Objects.requireNonNull(document, "PdfDocumentProxy cannot be null");
  }

  private PDRectangle mediaBox(int pageNum) {
    return document().getPage(pageNum).getMediaBox();
  }
}
