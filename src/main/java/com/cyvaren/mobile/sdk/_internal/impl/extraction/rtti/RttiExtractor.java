package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.extraction.DataUnit;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;
import com.cyvaren.mobile.sdk._internal.impl.extraction.AbstractExtractionServer;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Extraction on an RTTI server: in the background, the data unit's images are converted to bytes
 * and posted, with the subclass's server parameters, to the parameters' server address; the JSON
 * the server answers becomes the data unit's return data. A failure is returned with the server's
 * status code (0 when there was no answer) and marks the unit as not successful.
 */
public class RttiExtractor extends AbstractExtractionServer {
    /** Seconds a call may take, as for the licence server. */
    private static final long TIMEOUT_SECONDS = 30;
    private static final int HTTP_OK = 200;

    private final IImageToByteArray imageToByteArray;
    private final JsonNetworkClient networkClient = new JsonNetworkClient();
    private ExtractionParameters parameters;

    public RttiExtractor(IImageToByteArray imageToByteArray) {
        this.imageToByteArray = imageToByteArray;
    }

    public void setParameters(ExtractionParameters parameters) {
        this.parameters = parameters;
    }

    /** The form values posted next to the images; none here. */
    public Map<String, String> getServerParameters() {
        return new HashMap<String, String>();
    }

    @Override
    public void extractInBackground(DataUnit dataUnit) {
        try {
            List<Image> images = Arrays.asList(dataUnit.getNotNullImages());
            List<byte[]> imageBytes = new ArrayList<byte[]>();
            for (Image image : images) {
                imageBytes.add(imageToByteArray.convert(image));
            }
            ServerExtractionParameters request = new ServerExtractionParameters(parameters.serverUrl, images, imageBytes,
                    null, getServerParameters(), new ServerExtractionParameters.TimeOutParameters(TIMEOUT_SECONDS, TimeUnit.SECONDS));
            dataUnit.returnData = new ServerResponse(HTTP_OK, networkClient.extract(request));
            dataUnit.success = true;
        } catch (ExtractionServerException e) {
            dataUnit.returnData = new ServerResponse(e.getCode(), e.getMessage());
            dataUnit.success = false;
        } catch (RuntimeException e) {
            dataUnit.returnData = new ServerResponse(0, e.toString());
            dataUnit.success = false;
        }
    }
}
