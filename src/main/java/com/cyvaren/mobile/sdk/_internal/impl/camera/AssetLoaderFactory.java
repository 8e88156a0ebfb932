/*
 * Builds AssetLoader instances for the dependency graph. Each get call constructs a new loader
 * with its no-argument constructor, then sets its asset manager through
 * AssetLoaderMembersInjector. The asset manager is taken from the provider again on every call.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.res.AssetManager;

public final class AssetLoaderFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<AssetManager> assetManagerProvider;

  public AssetLoaderFactory(javax.inject.Provider<AssetManager> assetManagerProvider) {  
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public Object get() {  
    return newAssetLoader();
  }

  public static AssetLoaderFactory create(javax.inject.Provider<AssetManager> assetManagerProvider) {  
    return new AssetLoaderFactory(assetManagerProvider);
  }

  public AssetLoader newAssetLoader() {  
    AssetLoader instance = AssetLoaderFactory.newInstance();
    // The field is set only after construction, so the loader's constructor never sees an asset
    // manager from this path.
    AssetLoaderMembersInjector.injectAssets(instance, assetManagerProvider.get());
    return instance;
  }

  public static AssetLoader newInstance() {
    return new AssetLoader();
  }
}
