/* Stand-in for PDFium's document handle: holds the document that PdfiumCore opened with PDFBox. */
package com.shockwave.pdfium;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }

    /**
     * Empty here, whereas PDFium's Meta carries the title, author and other document fields.
     */
    public static class Meta {
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
