// Stand-in for com.joanzapata.pdfview (Android PdfViewer) PDFView, written for this project: renders nothing, keeps the file it was given to load.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private volatile File loadedFile;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The file of the last load(), or null. */
    public File getLoadedFile() {
        return loadedFile;
    }

    public class Configurator {

        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * Only records the file; the library renders it.
         */
        public void load() {
            loadedFile = file;
        }
    }
}
