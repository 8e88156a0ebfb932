/*
 * Sends images and string parameters to an extraction server as a multipart form POST. extract
 * builds the body with buildRequestBody and the request with buildRequest, then runs it through
 * the inherited newClient and execute. An ExtractionServerException passes through unchanged, and
 * any other exception becomes one with code 0.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import android.webkit.MimeTypeMap;

import com.cyvaren.mobile.sdk._internal.impl.extraction.ImageFormats;
import com.cyvaren.mobile.sdk._internal.impl.extraction.NetworkClient;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import app.strings.NativeBridge;

public class JsonNetworkClient extends NetworkClient implements ServerExtractor
{
    private RequestBody buildRequestBody(List<byte[]> imageBytes, Map<String, String> parameters)
    {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        //Add image files
        int numOfFiles = 0;

        for ( byte[] bytes : imageBytes )
        {
            // The format is detected from the first byte only. An empty array throws here, and
            // extract wraps that as ExtractionServerException.
            String imageType = ImageFormats.detectFormat(bytes[0]);
            String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(imageType);

            // The running index keeps file names distinct, so the first image gets index 0 and the
            // second gets 1.
            String fileName = NativeBridge.decode(7642) + numOfFiles + NativeBridge.decode(7643) + fileExtension;

            // Each part name also carries the index, so every image gets its own form field.
            builder.addFormDataPart(NativeBridge.decode(7644) + numOfFiles, fileName, RequestBody.create(MediaType.parse(imageType), bytes));
            numOfFiles++;
        }

        //Add parameters
        if ( parameters != null && parameters.size() > 0 )
        {
            for ( Map.Entry<String, String> entry : parameters.entrySet() )
            {
                // Entries with a null value are left out of the form.
                if ( entry.getValue() != null )
                {
                    builder.addFormDataPart(entry.getKey(), new String(entry.getValue()));
                }
            }
        }

        return builder.build();
    }

    @Override
    public String extract(ServerExtractionParameters parameters)
    {
        try
        {
            RequestBody requestBody = buildRequestBody(parameters.getImageBytes(), parameters.getParameters());

            // The timeout, unit, URL and certificate listener configure the client. The request
            // targets the URL that mediaType derives from the server URL.
            return execute(newClient(parameters.getTimeOutParameters().getTimeOut(), parameters.getTimeOutParameters()
                    .getUnit(), parameters.getServerUrl(), parameters.getCertificateValidationListener()),
                    buildRequest(mediaType(parameters.getServerUrl()), requestBody));
        }
        catch (ExtractionServerException e)
        {
            // Rethrown as is, so its own code and message are not replaced by the generic wrap
            // below.
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure, including IOException from sizing the body, is reported with code
            // 0.
            throw new ExtractionServerException(0, e.toString());
        }
    }
    
    /**
     * Despite its name, mediaType is the target URL of the request.
     */
    private Request buildRequest(HttpUrl mediaType, RequestBody requestBody) throws IOException
    {
        Request.Builder builder = new Request.Builder();

        builder.url(mediaType);

        builder.addHeader(NativeBridge.decode(7638), NativeBridge.decode(7639));

        // The length is taken from the finished multipart body, so it covers every image and
        // parameter part.
        long contentLength = requestBody.contentLength();
        String requestContentLength = contentLength + NativeBridge.decode(7640);
        builder.addHeader(NativeBridge.decode(7641), requestContentLength);

        builder.post(requestBody);

        return builder.build();
    }
}
