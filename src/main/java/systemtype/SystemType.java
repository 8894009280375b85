/*
 * Loads systemType.properties from the classpath root once, when the class is initialised, and
 * exposes it as properties. The field is null when the resource is missing; a read error is
 * ignored, leaving whatever entries were loaded before it.
 */
package systemtype;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.net.ftp.FTPClient;

public abstract class SystemType {
    /**
     * 类路径根下的 systemType.properties 资源，不存在时为 null
     */
    public static final Properties properties;
    static {
        // The leading slash makes the path absolute, so the resource is looked up from the
        // classpath root through the class loader of the Apache Commons Net FTPClient class.
        InputStream in = FTPClient.class.getResourceAsStream("/systemType.properties");
        Properties loaded = null;
        if (in != null) {
            loaded = new Properties();
            try {
                loaded.load(in);
            } catch (IOException ignore) {
            } finally {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
        properties = loaded;
    }
}
