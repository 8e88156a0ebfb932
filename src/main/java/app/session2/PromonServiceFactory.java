/*
 * Chooses the service implementation when a PromonSession is built: DefaultPromonServiceProvider
 * while ProviderBase's instance is not ready, otherwise StubPromonServiceProvider. Since the
 * session stores it only in its constructor, the choice lasts for that session's life.
 */
package app.session2;

import app.net.model.PromonServiceProvider;

import de.belbenia.smartphone.android.banking.promon.impl.DefaultPromonServiceProvider;
import de.belbenia.smartphone.android.banking.promon.impl.StubPromonServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;

public class PromonServiceFactory {

    public static PromonServiceProvider create() {
        if(!ProviderBase.getInstance().isReady())
        {
            return new DefaultPromonServiceProvider();
        }
        return new StubPromonServiceProvider();
    }

}
