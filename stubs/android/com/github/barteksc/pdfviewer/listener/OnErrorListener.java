// Stand-in for barteksc android-pdf-viewer's OnErrorListener (not served here).
package com.github.barteksc.pdfviewer.listener;

/** Told when PDFView cannot open its file. */
public interface OnErrorListener {
    void onError(Throwable t);
}
