package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import android.webkit.MimeTypeMap;

import com.cyvaren.mobile.sdk._internal.impl.extraction.ImageFormats;
import com.cyvaren.mobile.sdk._internal.impl.extraction.NetworkClient;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import l.c0;
import l.d0;
import l.v;
import l.y;
import l.z;

import app.strings.NativeBridge;

public class JsonNetworkClient extends NetworkClient implements ServerExtractor
{
    /**
     * Each image must be non-empty, because its format is detected from the first byte alone.
     */
    private d0 buildRequestBody(List<byte[]> imageBytes, Map<String, String> parameters)
    {
        z.a builder = new z.a();
        builder.a(z.g);

        //Add image files
        int numOfFiles = 0;

        for ( byte[] bytes : imageBytes )
        {
            String imageType = ImageFormats.detectFormat(bytes[0]);
            String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(imageType);

            String fileName = NativeBridge.decode(7642) + numOfFiles + NativeBridge.decode(7643) + fileExtension;

            // The zero-based counter numbers both the part name and the file name. For example,
            // the third image uses index 2 in each.
            builder.a(NativeBridge.decode(7644) + numOfFiles, fileName, d0.create(y.c(imageType), bytes));
            numOfFiles++;
        }

        //Add parameters
        if ( parameters != null && parameters.size() > 0 )
        {
            for ( Map.Entry<String, String> entry : parameters.entrySet() )
            {
                if ( entry.getValue() != null )
                {
                    builder.a(entry.getKey(), new String(entry.getValue()));
                }
            }
        }

        return builder.a();
    }

    /**
     * ExtractionServerException is rethrown unchanged so its details survive. Any other exception,
     * including IOException from buildRequest, becomes one with code 0 and the exception text.
     */
    @Override
    public String extract(ServerExtractionParameters parameters)
    {
        try
        {
            d0 requestBody = buildRequestBody(parameters.getImageBytes(), parameters.getParameters());

            return execute2(newClient(parameters.getTimeOutParameters().getTimeOut(), parameters.getTimeOutParameters()
                    .getUnit(), parameters.getServerUrl(), parameters.getCertificateValidationListener()),
                    buildRequest(mediaType(parameters.getServerUrl()), requestBody));
        }
        catch (ExtractionServerException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ExtractionServerException(0, e.toString());
        }
    }
    
    private c0 buildRequest(v mediaType, d0 requestBody) throws IOException
    {
        c0.a builder = new c0.a();

        builder.a(mediaType);

        builder.a(NativeBridge.decode(7638), NativeBridge.decode(7639));

        // The header value is the body length followed by a suffix.
        long contentLength = requestBody.contentLength();
        String requestContentLength = contentLength + NativeBridge.decode(7640);
        builder.a(NativeBridge.decode(7641), requestContentLength);

        builder.a(requestBody);

        return builder.a();
    }
}
