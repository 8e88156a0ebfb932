/*
 * Wraps an image perfector so that both processing paths, by project path and by profile, run
 * inside CallTracer actions, each under its own trace label, and return the delegate's Image.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk._internal.extraction.id.ImagePerfector;
import com.cyvaren.mobile.sdk.inject.Delegate;

public class ImagePerfectionProxy
    implements ImagePerfector {
    private final ImagePerfector delegate;

    public ImagePerfectionProxy(@Delegate ImagePerfector delegate) {
        this.delegate = delegate;
    }

    @Override
    public Image processForProject(final String projectPath, final Image image) {
        // Processing by project path passes a label distinct from the one the profile method uses.
        return new CallTracer<Image>().trace(pssssqh.n_2.a(4274), new CallTracer.Action<Image>() {
            @Override
            public Image run() {
                return delegate.processForProject(projectPath, image);
            }
        });
    }

    @Override
    public Image processWithProfile(final ImagePerfectionProfile imagePerfectionProfileId, final Image image) {
        // The profile and image come from final parameters and are handed to the delegate
        // unchanged.
        return new CallTracer<Image>().trace(pssssqh.n_2.a(4273), new CallTracer.Action<Image>() {
            @Override
            public Image run() {
                return delegate.processWithProfile(imagePerfectionProfileId, image);
            }
        });
    }

}
