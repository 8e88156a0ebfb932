package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractorProvider;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;
import com.cyvaren.mobile.sdk.results.ExtractionResult;

import java.util.concurrent.Callable;

import bolts.CancellationTokenSource;
import bolts.Task;

/**
 * ID extraction on the device: each request is checked for its project and then dispatched, in
 * the background, through the extraction pipeline, whose last handler reports to the request's
 * listener. A request whose project is not on the device is reported at once as failed for each
 * image side given. cancel() cancels the extraction under way.
 */
public class OnDeviceIdExtractor implements IIdExtractor {
    private final Context context;
    private final IProjectProvider projectProvider;

    IdExtractorProvider extractorProvider;

    private CancellationTokenSource cancellation;

    public OnDeviceIdExtractor(Context context, IProjectProvider projectProvider) {
        this.context = context;
        this.projectProvider = projectProvider;
    }

    @Override
    public synchronized void extractFields(final IdExtractionParameters parameters) {
        if (projectProvider.getProjectPath(parameters.getProjectName()) == null) {
            KmcRuntimeException missing = new KmcRuntimeException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
            if (parameters.getExtractionListener() != null) {
                parameters.getExtractionListener().onExtractionComplete(
                        new ExtractionResult(false, false, 0.0, null, 0.0F, null, null, null),
                        new AggregateException(parameters.getFrontImage() != null ? missing : null,
                                parameters.getBackImage() != null ? missing : null));
            }
            return;
        }
        final CancellationTokenSource source = new CancellationTokenSource();
        cancellation = source;
        final ExtractionRequest request = new ExtractionRequest(parameters, null);
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                extractorProvider.getPipeline().dispatch(request, source.getToken());
                return null;
            }
        });
    }

    @Override
    public synchronized void cancel() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }
}
