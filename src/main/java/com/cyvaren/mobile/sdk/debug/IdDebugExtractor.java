/*
 * Runs the normal document extraction and refinement of its superclass, then copies the
 * intermediate files the engine wrote into a fixed dump folder into the DumpWriter, and renders
 * overlay images from them. The nested DebugDumpHelper is created along with the extractor. It
 * switches on LogConfig logging and dumping aimed at that folder, and it reads text and bitmaps
 * back by name. extractDocument empties the folder first, so the files it later finds come from
 * that run. refineDocument does not empty the folder, and it reads some files before it calls its
 * superclass. Documents and bitmaps are handed to a PermissionManager that is disposed in a
 * finally block.
 */
package com.cyvaren.mobile.sdk.debug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.mobile.commonextractionengine.LogConfig;
import com.cyvaren.mobile.commonextractionengine.recognition.TextRecognizer;
import com.cyvaren.mobile.sdk._internal.extraction.id.AccountQuery;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ForcedIsgDocumentDetector;
import com.cyvaren.mobile.sdk.files.ProjectFileLocator;
import com.cyvaren.mobile.sdk.lifecycle.PermissionManager;

import java.io.File;
import java.io.IOException;

import app.strings.NativeBridge;

/**
 * Saves intermediate extraction results using the provided DumpWriter.
 */
public class IdDebugExtractor extends ForcedIsgDocumentDetector {

    /**
     * When built by IdOnDeviceExtractor this is the same writer that class uses, so its subfolder
     * setting also decides where these dumps land.
     */
    private final DumpWriter dumpWriter;

    private ImageOverlayRenderer overlayRenderer;
    /**
     * Created as a field initializer, so the helper's LogConfig changes and folder creation happen
     * while this extractor is being constructed, and a failure there throws from the constructor.
     */
    private final DebugDumpHelper debugDumper = new DebugDumpHelper();

    public IdDebugExtractor(Context context, ProjectFileLocator commonConfig, AccountQuery idConfig, DumpWriter dumpWriter, ImageOverlayRenderer overlayRenderer) {
        super(context, commonConfig, idConfig);
        this.dumpWriter = dumpWriter;
        this.overlayRenderer = overlayRenderer;
    }

    @Override
    public Document extractDocument(TextRecognizer recognizer, VrsImage vrsImage) {
        String metaDumpFileName = NativeBridge.getString(13815);
        String textFieldsDumpFileName = NativeBridge.getString(13816);

        // Clearing the dump folder before the superclass runs means the existence checks below
        // only see files written during this extraction.
        debugDumper.resetDumpDir();

        PermissionManager manager = new PermissionManager();
        try {
            // The superclass does the actual extraction; everything after this line only reads the
            // side files it dumped and writes copies and overlays of them.
            Document document = manager.manage(super.extractDocument(recognizer, vrsImage));

            // Only this file's existence is checked; the other files read in this block are not
            // checked separately.
            if (debugDumper.fileExists(textFieldsDumpFileName)) {
                dumpWriter.saveText(debugDumper.readText(textFieldsDumpFileName), NativeBridge.getString(13817));

                Bitmap evrsAlteredImage = manager.manageBitmap(debugDumper.readBitmap(NativeBridge.getString(13818)));
                dumpWriter.saveBitmap(evrsAlteredImage, NativeBridge.getString(13819));

                String evrsLabeledRegions = debugDumper.readText(NativeBridge.getString(13820));
                dumpWriter.saveTextAs(evrsLabeledRegions, NativeBridge.getString(13821), NativeBridge.getString(13822));

                // Each overlay is drawn on a copy, so evrsAlteredImage stays unchanged and serves
                // as the base for both overlays.
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawJsonRegions(evrsAlteredImage, evrsLabeledRegions)), NativeBridge.getString(13823));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawFields(evrsAlteredImage, document.getFields())), NativeBridge.getString(13824));
            }

            // The meta image is saved plain, then with element outlines, then with outlines that
            // are filled white and labeled with each element's token.
            if (debugDumper.fileExists(metaDumpFileName)) {
                Bitmap metaImage = manager.manageBitmap(debugDumper.readBitmap(metaDumpFileName));
                dumpWriter.saveBitmap(metaImage, NativeBridge.getString(13825));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawElements(metaImage, document.getElements())), NativeBridge.getString(13826));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawElementsWithLabels(metaImage, document.getElements())), NativeBridge.getString(13827));
            }

            return manager.manage(document);
        } finally {
            // dispose runs on every exit, including when the superclass or a file read throws.
            manager.dispose();
        }
    }

    @Override
    public Document refineDocument(TextRecognizer textRecognizer, VrsImage vrsImage, Document idEvidence) {
        String baseMetaDumpFileName = NativeBridge.getString(13828);
        String evrsMetaDumpFileName = NativeBridge.getString(13829);
        String reducedMetaDumpFileName = NativeBridge.getString(13830);

        PermissionManager manager = new PermissionManager();
        try {
            // This check runs before the superclass call and the folder is not cleared first, so
            // it reads whatever file of that name earlier calls left in the dump folder.
            if (debugDumper.fileExists(reducedMetaDumpFileName)) {
                Bitmap reducedMetaImage = manager.manageBitmap(debugDumper.readBitmap(reducedMetaDumpFileName));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawFields(reducedMetaImage, idEvidence.getFields())), NativeBridge.getString(13831));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawFieldsWithLabels(reducedMetaImage, idEvidence.getFields())), NativeBridge.getString(13832));
            }

            // Outputs after this point are drawn over the refined document's fields rather than
            // over idEvidence.
            Document document = manager.manage(super.refineDocument(textRecognizer, vrsImage, idEvidence));

            // Same pattern as in extractDocument: the text file, the altered image, the labeled
            // regions and their overlays, now with an additional labeled-fields overlay.
            if (debugDumper.fileExists(evrsMetaDumpFileName)) {
                dumpWriter.saveText(debugDumper.readText(evrsMetaDumpFileName), NativeBridge.getString(13833));

                Bitmap evrsAlteredMetaImage = manager.manageBitmap(debugDumper.readBitmap(NativeBridge.getString(13834)));
                dumpWriter.saveBitmap(evrsAlteredMetaImage, NativeBridge.getString(13835));

                String evrsLabeledRegions = debugDumper.readText(NativeBridge.getString(13836));
                dumpWriter.saveTextAs(evrsLabeledRegions, NativeBridge.getString(13837), NativeBridge.getString(13838));

                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawJsonRegions(evrsAlteredMetaImage, evrsLabeledRegions)), NativeBridge.getString(13839));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawFields(evrsAlteredMetaImage, document.getFields())), NativeBridge.getString(13840));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawFieldsWithLabels(evrsAlteredMetaImage, document.getFields())), NativeBridge.getString(13841));
            }

            // The base meta image gets the same three outputs: plain, with field outlines, and
            // with filled, labeled field boxes.
            if (debugDumper.fileExists(baseMetaDumpFileName)) {
                Bitmap baseMetaImage = manager.manageBitmap(debugDumper.readBitmap(baseMetaDumpFileName));
                dumpWriter.saveBitmap(baseMetaImage, NativeBridge.getString(13842));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawFields(baseMetaImage, document.getFields())), NativeBridge.getString(13843));
                dumpWriter.saveBitmap(manager.manageBitmap(overlayRenderer.drawFieldsWithLabels(baseMetaImage, document.getFields())), NativeBridge.getString(13844));
            }

            return manager.manage(document);
        } finally {
            manager.dispose();
        }
    }

    /**
     * Assist class for getting the data saved by special debug dump
     */
    private static class DebugDumpHelper {
        /**
         * Resolved once when the class loads, from the external storage root and a fixed folder
         * name.
         */
        private static final File DUMP_DIR = new File(Environment.getExternalStorageDirectory(), NativeBridge.getString(13972));

        /**
         * Turns on logging, creates the folder if it is missing, and points LogConfig's dump
         * folder and both dump flags at it; failure to create the folder throws a
         * RuntimeException.
         */
        public DebugDumpHelper() {
            LogConfig.setLogEnabled(true);
            if (!DUMP_DIR.exists() && !DUMP_DIR.mkdirs()) {
                throw new RuntimeException(new IOException(NativeBridge.getString(13973) + DUMP_DIR + NativeBridge.getString(13974)));
            }
            LogConfig.setDumpDir(DUMP_DIR.getPath());
            LogConfig.setEvrsDumpEnabled(true);
            LogConfig.setTesseractDumpEnabled(true);
        }

        public boolean fileExists(String name) {
            return resolveFile(name).exists();
        }

        public String readText(String name) {
            try {
                return org.apache.commons.io.FileUtils.readFileToString(resolveFile(name), NativeBridge.getString(13975));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
         */
        public Bitmap readBitmap(String name) {
            return BitmapFactory.decodeFile(resolveFile(name).getAbsolutePath());
        }

        /**
         * Only joins the name to DUMP_DIR; it does not check whether the file exists.
         */
        public File resolveFile(String name) {
            return new File(DUMP_DIR, name);
        }

        /**
         * Deletes the folder with all its contents, then creates it again empty.
         */
        public void resetDumpDir() {
            try {
                org.apache.commons.io.FileUtils.deleteDirectory(DUMP_DIR);
                org.apache.commons.io.FileUtils.forceMkdir(DUMP_DIR);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
