package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.extraction.DataUnit;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponseException;
import com.cyvaren.mobile.sdk._internal.impl.extraction.AbstractExtractionServer;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd.JobService;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

/**
 * Extraction by a KTA process: in the background, a session is opened with the parameters'
 * credentials, a job of the subclass's process is handed the data unit's images (each converted to
 * bytes), the subclass may add its own values to the job, and the job's response becomes the data
 * unit's return data. Any failure is returned as an exception response and marks the unit as not
 * successful.
 */
public abstract class KtaProcessExtractor extends AbstractExtractionServer {
    private static final int HTTP_OK = 200;

    private final IKtaSessionIdProviderFactory sessionIdProviderFactory;
    private final IImageToByteArray imageToByteArray;
    private ExtractionParameters parameters;

    public KtaProcessExtractor(IKtaSessionIdProviderFactory sessionIdProviderFactory, IImageToByteArray imageToByteArray) {
        this.sessionIdProviderFactory = sessionIdProviderFactory;
        this.imageToByteArray = imageToByteArray;
    }

    public void setParameters(ExtractionParameters parameters) {
        this.parameters = parameters;
    }

    /** The name of the KTA process that extracts this kind of document. */
    public abstract String getProcessName();

    /** Lets a subclass add its own values to the job before it runs; the job is left as it is here. */
    public void updateKTARequest(JobService jobService) {
    }

    @Override
    public void extractInBackground(DataUnit dataUnit) {
        try {
            String sessionId = sessionIdProviderFactory.createSessionIdProvider(parameters).getSessionId();
            JobService job = new JobService(parameters.serverUrl, sessionId, getProcessName());
            for (Image image : dataUnit.getNotNullImages()) {
                job.addDocument(imageToByteArray.convert(image));
            }
            updateKTARequest(job);
            dataUnit.returnData = job.run();
            dataUnit.success = dataUnit.returnData.code == HTTP_OK;
        } catch (ServerResponseException e) {
            dataUnit.returnData = e.serverResponse;
            dataUnit.success = false;
        } catch (Exception e) {
            dataUnit.returnData = JsonExceptionResponse.fromException(e);
            dataUnit.success = false;
        }
    }
}
