/*
 * Lazily created shared Singleton. The first getInstance call builds it with the given doInit
 * flag. Later calls with doInit true call refresh on the existing instance, and calls with false
 * just return it.
 */
package app.core.singleton;

public class Singleton extends SingletonBase 
{
    public Singleton( boolean doInit )
    {
        super( doInit );
    }
    
    private static volatile Singleton instance = null;

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls build
     * only one instance.
     */
    public static synchronized Singleton getInstance( boolean doInit )
    {
        if( instance == null )
            instance = new Singleton( doInit );
        else if (doInit)
            instance.refresh();
        
        return instance;
        
    }
}
