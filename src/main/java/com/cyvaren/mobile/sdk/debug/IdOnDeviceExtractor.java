/*
 * Adds debug dumping to ExternalLibClient field extraction. The public constructor builds one
 * DumpWriter and one ImageOverlayRenderer. It hands the same writer both to this class and to the
 * IdDebugExtractor passed to the superclass, so both write into one folder. Before each
 * extraction, extractFields points that writer at a subfolder named after the input image file and
 * saves the input image there.
 */
package com.cyvaren.mobile.sdk.debug;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.AccountQuery;
import com.cyvaren.mobile.sdk._internal.extraction.id.ImageUtils;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ExternalLibClient;
import com.cyvaren.mobile.sdk.config.AusloeserPresenter;
import com.cyvaren.mobile.sdk.files.ProjectFileLocator;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.io.File;
import java.util.List;

import app.strings.NativeBridge;
import bolts.Task;

public class IdOnDeviceExtractor extends ExternalLibClient {
    private final DumpWriter dumpWriter;

    public IdOnDeviceExtractor(Context context, ProjectFileLocator commonConfig, AusloeserPresenter dumpConfig, AccountQuery idConfig, ImageUtils idResult) {
        // The writer's folder comes from DumpWriter's public constructor, using a fixed name
        // appended to its prefix.
        this(context, commonConfig, idConfig, idResult, new DumpWriter(NativeBridge.getString(13859)), new ImageOverlayRenderer());
    }

    private void dumpImage(Image image, String baseName) {
        // Images stored on disk are copied with their original extension; in-memory images are
        // written as PNG.
        if (image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
            File file = new File(image.getImageFilePath());
            dumpWriter.copyFile(file, baseName);
        } else {
            dumpWriter.saveBitmap(image.getImageBitmap(), baseName);
        }
    }

    @Override public Task<List<DataField>> extractFields(String documentType, String languageHint, Image image) {
        if (image != null) {
            File file = new File(image.getImageFilePath());
            // When the path names no existing file, the subfolder is cleared, so dumps go to the
            // writer's base folder instead of the previous image's subfolder.
            if (file.exists()) {
                dumpWriter.setSubDirectory(file.getName());
            } else {
                dumpWriter.setSubDirectory(null);
            }
            dumpImage(image, NativeBridge.getString(13860));
        }
        // The dump is written before delegation, so the input image is saved even if the
        // extraction itself fails.
        return super.extractFields(documentType, languageHint, image);
    }

    private IdOnDeviceExtractor(Context context, ProjectFileLocator commonConfig, AccountQuery idConfig, ImageUtils idResult, DumpWriter dumpWriter, ImageOverlayRenderer overlayRenderer) {
        super(commonConfig, new IdDebugExtractor(context, commonConfig, idConfig, dumpWriter, overlayRenderer), idResult);
        this.dumpWriter = dumpWriter;
    }
}
