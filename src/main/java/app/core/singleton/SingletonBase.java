/*
 * Base whose constructor, when doInit is true, and whose refresh both pass the instance to
 * register, whose body is empty.
 */
package app.core.singleton;

public abstract class SingletonBase
{
    public SingletonBase( boolean doInit )
    {
        if( doInit )
            register( this );
    }
    public void refresh()
    { 
        register( this ); 
    }
    private static void register( SingletonBase instance )
    {
    }
}
