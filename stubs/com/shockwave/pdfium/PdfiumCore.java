/*
 * Stand-in for PDFium, the native renderer under the PDF viewer, whose library a desktop JVM can't
 * load. It opens the document with Apache PDFBox for its page count and page sizes (in points) and
 * renders pages into the viewer's bitmaps with it; it reads no metadata, outline or links.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;

public class PdfiumCore {

    /**
     * The context is ignored here, whereas PDFium's constructor reads the screen density from it.
     */
    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        return new PdfDocument(PDDocument.load(new FileInputStream(fd.getFileDescriptor()), password(password)));
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(PDDocument.load(data, password(password)));
    }

    private static String password(String password) {
        return password == null ? "" : password;
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (doc) {
            return doc.document.getNumberOfPages();
        }
    }

    private static PDRectangle box(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            return doc.document.getPage(pageIndex).getCropBox();
        }
    }

    public Size getPageSize(PdfDocument doc, int pageIndex) {
        PDRectangle box = box(doc, pageIndex);
        return new Size(Math.round(box.getWidth()), Math.round(box.getHeight()));
    }

    /**
     * Opens nothing and returns the page index as the handle, whereas PDFium loads the page
     * natively and returns its pointer.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    /** Draws the page scaled to drawSizeX by drawSizeY, its corner at (startX, startY) of the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // renderAnnot is ignored here, whereas PDFium draws annotations only when it is true.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        PDRectangle box = box(doc, pageIndex);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.translate(startX, startY);
        try {
            synchronized (doc) {
                doc.renderer.renderPageToGraphics(pageIndex, graphics,
                        drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            graphics.dispose();
        }
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<Object> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /** Maps a rectangle in page points (origin bottom left) to the bitmap's pixels (origin top left). */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        // rotate is ignored here, whereas PDFium applies that rotation to the mapping.
        PDRectangle box = box(doc, pageIndex);
        float scaleX = sizeX / box.getWidth();
        float scaleY = sizeY / box.getHeight();
        return new RectF(startX + coords.left * scaleX, startY + (box.getHeight() - coords.top) * scaleY,
                startX + coords.right * scaleX, startY + (box.getHeight() - coords.bottom) * scaleY);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            synchronized (doc) {
                doc.document.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
