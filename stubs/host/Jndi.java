// Stand-in for the application server that hosts this code, which cannot be had here: its JNDI
// naming, which jndi.properties names as the initial context factory.
package host;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/** Names one thing: the data source DirectConnection looks up, that of the database in use. */
public final class Jndi implements InitialContextFactory
{
    static final String DATA_SOURCE = "java:comp/env/jdbc/PlaantEJBDataSource";

    public Context getInitialContext(Hashtable<?, ?> environment)
    {
        return (Context) Proxy.newProxyInstance(Jndi.class.getClassLoader(), new Class<?>[] {Context.class}, (proxy, method, args) ->
        {
            switch (method.getName())
            {
                case "lookup":
                    if (DATA_SOURCE.equals(String.valueOf(args[0])))
                    {
                        return Host.current().dataSource();
                    }
                    throw new NameNotFoundException(String.valueOf(args[0]));
                case "close":
                    return null;
                default:
                    throw new OperationNotSupportedException(method.getName());
            }
        });
    }
}
