/*
 * Dagger factory that builds IdOnDeviceExtractor from five providers. get and provideExtractor
 * call each provider once and construct a new extractor every time, so nothing is cached between
 * calls. create wraps the five providers into a new factory. newExtractor builds an extractor
 * directly from values that are already resolved, without using any provider.
 */
package com.cyvaren.mobile.sdk.debug;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.extraction.id.AccountQuery;
import com.cyvaren.mobile.sdk._internal.extraction.id.ImageUtils;
import com.cyvaren.mobile.sdk.config.AusloeserPresenter;
import com.cyvaren.mobile.sdk.files.ProjectFileLocator;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IdOnDeviceExtractor_Factory implements Factory<IdOnDeviceExtractor> {

    /**
     * Each provider field matches one argument of IdOnDeviceExtractor's public constructor, in the
     * same order.
     */
    private final Provider<Context> contextProvider;

    private final Provider<ProjectFileLocator> commonConfigProvider;

    private final Provider<AusloeserPresenter> dumpConfigProvider;

    private final Provider<AccountQuery> idConfigProvider;

    private final Provider<ImageUtils> idResultProvider;

    public IdOnDeviceExtractor_Factory(Provider<Context> contextProvider, Provider<ProjectFileLocator> commonConfigProvider, Provider<AusloeserPresenter> dumpConfigProvider, Provider<AccountQuery> idConfigProvider, Provider<ImageUtils> idResultProvider) {
        this.contextProvider = contextProvider;
        this.commonConfigProvider = commonConfigProvider;
        this.dumpConfigProvider = dumpConfigProvider;
        this.idConfigProvider = idConfigProvider;
        this.idResultProvider = idResultProvider;
    }

    @Override public IdOnDeviceExtractor get() {
        return provideExtractor();
    }

    public static IdOnDeviceExtractor_Factory create(Provider<Context> contextProvider, Provider<ProjectFileLocator> commonConfigProvider, Provider<AusloeserPresenter> dumpConfigProvider, Provider<AccountQuery> idConfigProvider, Provider<ImageUtils> idResultProvider) {
        return new IdOnDeviceExtractor_Factory(contextProvider, commonConfigProvider, dumpConfigProvider, idConfigProvider, idResultProvider);
    }

    public static IdOnDeviceExtractor newExtractor(Context context, ProjectFileLocator commonConfig, AusloeserPresenter dumpConfig, AccountQuery idConfig, ImageUtils idResult) {
        return new IdOnDeviceExtractor(context, commonConfig, dumpConfig, idConfig, idResult);
    }

    public IdOnDeviceExtractor provideExtractor() {
        // The providers are queried in argument order: context, common config, dump config, id
        // config, id result; if one of them throws, construction stops at that point.
        return new IdOnDeviceExtractor(contextProvider.get(), commonConfigProvider.get(), dumpConfigProvider.get(), idConfigProvider.get(), idResultProvider.get());
    }
}
