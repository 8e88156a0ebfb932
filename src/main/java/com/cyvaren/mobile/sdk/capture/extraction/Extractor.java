package com.cyvaren.mobile.sdk.capture.extraction;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.DataUnit;
import com.cyvaren.mobile.sdk._internal.extraction.IDataUnitProcessedListener;
import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

/**
 * Extracts a document of type T from its images: the images go as one data unit to the
 * extraction server in use, and the server's answer is read by the result deserializer (or, when
 * the server failed, by the exception response deserializer) into the response the subclass makes,
 * which is handed to the extraction listener. Parameters without a server address get the
 * subclass's default address for their extraction type.
 */
public abstract class Extractor<T> implements IDataUnitProcessedListener {

    /** Reads an extracted document from the server's answer. */
    public interface ResultDeserializer<T> {
        T deserialize(String json);
    }

    /** Told of each finished extraction. */
    public interface ExtractionListener<T> {
        void onExtractionComplete(ExtractorResponse<T> response);
    }

    private IExtractionServer extractionServer;
    private ResultDeserializer<T> resultDeserializer;
    private IExceptionResponseDeserializer exceptionResponseDeserializer;
    private ExtractionParameters parameters;
    private ExtractionListener<T> extractionListener;

    public abstract String getDefaultServerUrl(ExtractionParameters.ExtractionType extractionType);

    public abstract ExtractorResponse<T> createResponse(T result, ExceptionResponse exceptionResponse);

    public void setExtractionServer(IExtractionServer extractionServer) {
        this.extractionServer = extractionServer;
    }

    public void setResultDeserializer(ResultDeserializer<T> resultDeserializer) {
        this.resultDeserializer = resultDeserializer;
    }

    public void setExceptionResponseDeserializer(IExceptionResponseDeserializer exceptionResponseDeserializer) {
        this.exceptionResponseDeserializer = exceptionResponseDeserializer;
    }

    public void setExtractionListener(ExtractionListener<T> extractionListener) {
        this.extractionListener = extractionListener;
    }

    public void setParameters(ExtractionParameters parameters) {
        if (parameters.serverUrl == null) {
            parameters.serverUrl = getDefaultServerUrl(parameters.getExtractionType());
        }
        this.parameters = parameters;
    }

    public ExtractionParameters getParameters() {
        return parameters;
    }

    /** Extracts from the front image and the back image; either may be null, not both. */
    public void extract(Image front, Image back) {
        extractionServer.extract(new DataUnit(front, back), this);
    }

    @Override
    public void onExtractionComplete(DataUnit unit) {
        ExtractorResponse<T> response;
        String answer = unit.returnData == null ? null : unit.returnData.response;
        if (unit.success) {
            response = createResponse(resultDeserializer.deserialize(answer), null);
        } else {
            response = createResponse(null, exceptionResponseDeserializer.deserialize(answer));
        }
        if (extractionListener != null) {
            extractionListener.onExtractionComplete(response);
        }
    }
}
