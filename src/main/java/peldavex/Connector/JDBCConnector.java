package peldavex.Connector;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections to the MariaDB database named in peldavex.properties (db.url, db.user,
 * db.password). A JVM system property of the same name overrides a setting.
 */
public class JDBCConnector {

    private static Properties settings;

    public JDBCConnector() {
    }

    public static synchronized String getSetting(String key) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = JDBCConnector.class.getResourceAsStream("/peldavex.properties")) {
                if (in != null) {
                    settings.load(in);
                }
            } catch (IOException e) {
                throw new IllegalStateException("peldavex.properties cannot be read", e);
            }
        }
        return System.getProperty(key, settings.getProperty(key));
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(getSetting("db.url"), getSetting("db.user"), getSetting("db.password"));
    }
}
