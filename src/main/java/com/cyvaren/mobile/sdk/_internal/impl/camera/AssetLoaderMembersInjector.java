package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.res.AssetManager;

public final class AssetLoaderMembersInjector implements g.b<AssetLoader> {
  private final i.a.a<AssetManager> assetManagerProvider;

  public AssetLoaderMembersInjector(i.a.a<AssetManager> assetManagerProvider) {  
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public void injectMembers(AssetLoader instance) {  
    injectAssets(instance, assetManagerProvider.get());
  }

  public static g.b<AssetLoader> create(i.a.a<AssetManager> assetManagerProvider) {  
    return new AssetLoaderMembersInjector(assetManagerProvider);
  }

  /**
   * Writes the field directly, so assetManager must stay reachable from this package.
   */
  public static void injectAssets(AssetLoader instance, AssetManager manager) {  
    instance.assetManager = manager;
  }
}
