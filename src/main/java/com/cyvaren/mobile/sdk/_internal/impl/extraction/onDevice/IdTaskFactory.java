/*
 * Gives Dagger an IdExtractorProvider that ExtractionModule.provideIdExtractorProvider builds from
 * an ExtractionModule.Task. get() asks the provider for a Task on every call and caches nothing.
 * createIdTask does the same for a Task passed in.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractorProvider;
import app.strings.NativeBridge;

public final class IdTaskFactory
  implements dagger.internal.Factory
{
  private final ExtractionModule module;
  private final javax.inject.Provider<ExtractionModule.Task> taskProvider;
  
  public IdTaskFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<ExtractionModule.Task> paramTaskProvider)
  {
    this.module = paramExtractionModule;
    this.taskProvider = paramTaskProvider;
  }
  
  public static IdTaskFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<ExtractionModule.Task> paramTaskProvider)
  {
    return new IdTaskFactory(paramExtractionModule, paramTaskProvider);
  }
  
  // Takes Object and casts, the task type being given as a plain object
  public static IdExtractorProvider createIdTask(ExtractionModule paramExtractionModule, Object paramTask)
  {
    // A null argument passes the cast. Any object that is not an ExtractionModule.Task throws
    // ClassCastException before the module runs.
    IdExtractorProvider localIdExtractorProvider = paramExtractionModule.provideIdExtractorProvider((ExtractionModule.Task)paramTask);
    // A null module result throws NullPointerException with the NativeBridge message.
    dagger.internal.Preconditions.checkNotNull(localIdExtractorProvider, NativeBridge.getString(14558));
    return localIdExtractorProvider;
  }
  
  @Override
  public Object get()
  {
    return getIdTask();
  }
  
  public IdExtractorProvider getIdTask()
  {
    IdExtractorProvider localIdExtractorProvider = this.module.provideIdExtractorProvider(this.taskProvider.get());
    // Same check as createIdTask, with a different string index.
    dagger.internal.Preconditions.checkNotNull(localIdExtractorProvider, NativeBridge.getString(14559));
    return localIdExtractorProvider;
  }
}
