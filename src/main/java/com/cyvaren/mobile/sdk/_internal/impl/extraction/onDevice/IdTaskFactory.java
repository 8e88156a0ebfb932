package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractorProvider;
import app.strings.NativeBridge;

/**
 * Each get() takes a Task from the provider and has the module build a new IdExtractorProvider.
 * Nothing is cached.
 */
public final class IdTaskFactory
  implements g.c.b
{
  private final ExtractionModule module;
  private final i.a.a<ExtractionModule.Task> taskProvider;
  
  public IdTaskFactory(ExtractionModule paramExtractionModule, i.a.a<ExtractionModule.Task> paramTaskProvider)
  {
    this.module = paramExtractionModule;
    this.taskProvider = paramTaskProvider;
  }
  
  public static IdTaskFactory create(ExtractionModule paramExtractionModule, i.a.a<ExtractionModule.Task> paramTaskProvider)
  {
    return new IdTaskFactory(paramExtractionModule, paramTaskProvider);
  }
  
  // Takes Object and casts, the task type being given as a plain object
  public static IdExtractorProvider createIdTask(ExtractionModule paramExtractionModule, Object paramTask)
  {
    // A null argument passes the cast. Any object other than an ExtractionModule.Task throws
    // ClassCastException before the module is called.
    IdExtractorProvider localIdExtractorProvider = paramExtractionModule.provideIdExtractorProvider((ExtractionModule.Task)paramTask);
    g.c.d_2.a(localIdExtractorProvider, NativeBridge.getString(14558));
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
    g.c.d_2.a(localIdExtractorProvider, NativeBridge.getString(14559));
    return localIdExtractorProvider;
  }
}
