/*
 * Sets the assetManager field of an existing AssetLoader. It does this either from its stored
 * provider via injectMembers or directly via the static injectAssets, which AssetLoaderFactory
 * also calls after construction.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.res.AssetManager;

public final class AssetLoaderMembersInjector implements dagger.MembersInjector<AssetLoader> {
  private final javax.inject.Provider<AssetManager> assetManagerProvider;

  public AssetLoaderMembersInjector(javax.inject.Provider<AssetManager> assetManagerProvider) {  
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public void injectMembers(AssetLoader instance) {  
    injectAssets(instance, assetManagerProvider.get());
  }

  public static dagger.MembersInjector<AssetLoader> create(javax.inject.Provider<AssetManager> assetManagerProvider) {  
    return new AssetLoaderMembersInjector(assetManagerProvider);
  }

  /**
   * Overwrites whatever manager the loader held before; the value is stored as given, including
   * null.
   */
  public static void injectAssets(AssetLoader instance, AssetManager manager) {  
    instance.assetManager = manager;
  }
}
