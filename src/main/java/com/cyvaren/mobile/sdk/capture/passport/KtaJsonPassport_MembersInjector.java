package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the jsonExactionHelper field of a KtaJsonPassport. injectMembers takes a value from the
 * provider on each call and assigns it through the static inject_jsonExactionHelper.
 * KtaJsonPassport's constructor reaches this injector through Injector before it calls init on the
 * helper.
 */
public final class KtaJsonPassport_MembersInjector implements MembersInjector<KtaJsonPassport> {
  private final Provider<IJsonExactionHelper> jsonExactionHelperProvider;

  public KtaJsonPassport_MembersInjector(Provider<IJsonExactionHelper> jsonExactionHelperProvider) {
    this.jsonExactionHelperProvider = jsonExactionHelperProvider;
  }

  public static MembersInjector<KtaJsonPassport> create(Provider<IJsonExactionHelper> jsonExactionHelperProvider) {
    return new KtaJsonPassport_MembersInjector(jsonExactionHelperProvider);
  }

  @Override
  public void injectMembers(KtaJsonPassport instance) {
    inject_jsonExactionHelper(instance, jsonExactionHelperProvider.get());
  }

  /**
   * Writes the public field directly, with no null check.
   */
  public static void inject_jsonExactionHelper(KtaJsonPassport instance, IJsonExactionHelper jsonExactionHelper) {
    instance.jsonExactionHelper = jsonExactionHelper;
  }
}
