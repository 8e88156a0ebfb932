/*
 * Maps each interface the on-device ID pipeline requests to a concrete object. Most methods return
 * an argument unchanged as the interface type; only localProjectProvider and idSession construct
 * new objects, and Task wraps the ExtractionResult pipeline. Dagger resolves every parameter
 * before calling a method, so each proxied binding also needs its real implementation to be bound,
 * and that implementation is built even though only the proxy is returned.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.extraction.ImageProcessorFactory;
import com.cyvaren.mobile.sdk._internal.extraction.id.AddressParser;
import com.cyvaren.mobile.sdk._internal.extraction.id.ConfidenceScorer;
import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractorProvider;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdImageFieldExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdJoiner;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdVerifier;
import com.cyvaren.mobile.sdk._internal.extraction.id.ImagePerfector;
import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ImageProcessorFactoryImpl;
import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;
import com.cyvaren.mobile.sdk.barcode.KeyedBarCodeDecoder;
import com.cyvaren.mobile.sdk.barcode2.FallbackBarcodeReader;
import com.cyvaren.mobile.sdk.barcode2.ManateeBarcodeReader;
import com.cyvaren.mobile.sdk.classification.DocumentClassifier;
import com.cyvaren.mobile.sdk.classification.ImageClassifier;
import com.cyvaren.mobile.sdk.files.ModuleFileLocator;
import com.cyvaren.mobile.sdk.files.ProjectFileLocator;
import com.cyvaren.mobile.sdk.files.TextResult;
import com.cyvaren.mobile.sdk.text.TextSource;
import com.cyvaren.mobile.sdk.format.FieldFormatter;
import com.cyvaren.mobile.sdk.proxy.ClassificationProxy;
import com.cyvaren.mobile.sdk.proxy.FileProxy;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;
import com.cyvaren.mobile.sdk.proxy.IdExtractionProxy;
import com.cyvaren.mobile.sdk.proxy.IdExtractorProxy;
import com.cyvaren.mobile.sdk.proxy.IdFieldsProxy;
import com.cyvaren.mobile.sdk.proxy.IdVerificationProxy;
import com.cyvaren.mobile.sdk.proxy.ImagePerfectionProxy;
import com.cyvaren.mobile.sdk.proxy.ObjectDetectionProxy;
import com.cyvaren.mobile.sdk.proxy.StorageProxy;
import com.cyvaren.mobile.sdk.pipeline.AddressSplitStep;
import com.cyvaren.mobile.sdk.pipeline.ConfigData;
import com.cyvaren.mobile.sdk.pipeline.UsFieldFormatStep;
import com.cyvaren.mobile.sdk.request.ExtractedData;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the on-device ID extraction graph, used through the generated factories beside it.
 * A traced service is bound to its proxy: the proxy times each call and hands it on to the real
 * implementation, which it holds as its delegate. The others bind an implementation to the
 * interface that the pipeline asks for.
 */
@Module
public class ExtractionModule {

    /**
     * Arguments come proxy first, implementation second; ImagePerfectorFactory fetches them in
     * that order and calls this with them.
     */
    @Provides
    public ImagePerfector provideImagePerfector(ImagePerfectionProxy proxy, ImagePerfector perfector) {
        return proxy;
    }

    /** The extraction pipeline, as the on-device ID extractor asks for it. */
    public static class Task implements IdExtractorProvider {
        /**
         * Held for the life of the Task, so every getPipeline call returns the same step chain.
         */
        private final ExtractionResult pipeline;

        public Task(ExtractionResult pipeline) {
            this.pipeline = pipeline;
        }

        @Override
        public ExtractedData getPipeline() {
            return pipeline;
        }
    }

    /**
     * Anyone asking for IdExtractorProvider gets the Task itself, and through it the
     * ExtractionResult that runs the fifteen steps and then the handler.
     */
    @Provides
    public IdExtractorProvider provideIdExtractorProvider(Task task) {
        return task;
    }

    /**
     * Same pattern as the image perfector: the proxy is what callers of IIdExtractor receive.
     */
    @Provides
    public IIdExtractor provideIdExtractor(IdExtractorProxy proxy, IIdExtractor extractor) {
        return proxy;
    }

    @Provides
    public IdVerifier provideFieldPostProcessor(IdVerificationProxy proxy, IdVerifier verifier) {
        return proxy;
    }

    @Provides
    public IdDocumentExtractor provideIdMerger(IdExtractionProxy proxy, IdDocumentExtractor extractor) {
        return proxy;
    }

    @Provides
    public ProjectFileLocator provideProjectFileLocator(StorageProxy proxy, ProjectFileLocator locator) {
        return proxy;
    }

    @Provides
    public ModuleFileLocator provideDocumentEngine(FileProxy proxy, ModuleFileLocator locator) {
        return proxy;
    }

    @Provides
    public IdJoiner provideIdJoiner(IdFieldsProxy proxy, IdJoiner joiner) {
        return proxy;
    }

    @Provides
    public DocumentClassifier provideDocumentClassifier(ObjectDetectionProxy proxy, DocumentClassifier classifier) {
        return proxy;
    }

    @Provides
    public ImageClassifier provideImageClassifier(ClassificationProxy proxy, ImageClassifier classifier) {
        return proxy;
    }

    @Provides
    public AddressParser provideAddressParser(XmlDataFieldReader reader) {
        return reader;
    }

    /**
     * The two barcode interfaces are bound to different readers: KeyedBarCodeDecoder to
     * FallbackBarcodeReader here, BarCodeDecoder to ManateeBarcodeReader below.
     */
    @Provides
    public KeyedBarCodeDecoder provideBarcodeReader(FallbackBarcodeReader reader) {
        return reader;
    }

    @Provides
    public BarCodeDecoder provideBarcodeDecoder(ManateeBarcodeReader reader) {
        // BarcodeDecoderFactory fetches a reader and calls this on every get, so whether decoders
        // are shared depends on how ManateeBarcodeReader is provided.
        return reader;
    }

    /**
     * The provide overloads differ only by parameter type; the factories pick one by the static
     * type of their argument, so changing a parameter type silently reroutes them.
     */
    @Provides
    public FieldFormatter provide(MonthCountFormatter formatter) {
        return formatter;
    }

    /**
     * ConfidenceScorerFactory reaches this overload by passing a FieldSimilarityScorer.
     */
    @Provides
    public ConfidenceScorer provide(FieldSimilarityScorer scorer) {
        return scorer;
    }

    @Provides
    public FieldFinder provideFieldFinder(DataFieldFinder finder) {
        return finder;
    }

    @Provides
    public ExtractedData provide(ConfigData step) {
        return step;
    }

    @Provides
    public ExtractedData provide(UsFieldFormatStep step) {
        return step;
    }

    @Provides
    public TextResult provide(TextSource source) {
        return source;
    }

    /**
     * bind is overloaded the same way; this one takes the cache, the other a BundleSource.
     */
    @Provides
    public IBundleCacheProvider bind(BundleCacheProvider cache) {
        return cache;
    }

    /** Local projects; without a bundle cache they are read from the application's files folder. */
    @Provides
    public LocalProjectProvider localProjectProvider(Context context) {
        // No scope annotation is on this method, so Dagger calls it, and builds a new provider,
        // for each injection of LocalProjectProvider.
        return new LocalProjectProvider(context);
    }

    @Provides
    public IdImageFieldExtractor bind(BundleSource source) {
        return source;
    }

    @Provides
    public ImageProcessorFactory extractionEngine(ImageProcessorFactoryImpl factory) {
        return factory;
    }

    @Provides
    public StringSimilarity provideStringSimilarity(EditDistanceSimilarity distance) {
        // The bound similarity is an edit distance, so lower means more alike: "kitten" against
        // "sitting" gives 3 (two replacements, one insertion).
        return distance;
    }

    /** The address step: splits and corrects address lines against the host's parsed fields. */
    @Provides
    public ExtractedData idSession(StringSimilarity matcher, AddressSplitStep.AddressHost host) {
        // The constructor takes the host before the matcher, the reverse of this method's
        // parameters; a new step is built on each call.
        return new AddressSplitStep(host, matcher);
    }
}
