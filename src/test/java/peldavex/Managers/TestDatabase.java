/*
 * Rebuilds the database from src/main/resources/schema.sql before each test and offers a short way
 * to insert a row. reset uses MySQL's SHOW TABLES and backtick quoting to find and drop every
 * existing table, then runs the schema script one statement at a time, so each test sees empty
 * tables and ids that start again from the beginning.
 */
package peldavex.Managers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import peldavex.Connector.JDBCConnector;

/** Lays the database anew from schema.sql before each test, and inserts the rows a test makes. */
public class TestDatabase {

    public static void reset() throws Exception {
        // The path is relative, so tests must run with the project root as the working directory.
        String schema = new String(Files.readAllBytes(Path.of("src/main/resources/schema.sql")), StandardCharsets.UTF_8);
        try (Connection con = new JDBCConnector().getConnection(); Statement st = con.createStatement()) {
            ArrayList<String> tables = new ArrayList<>();
            try (ResultSet rs = st.executeQuery("SHOW TABLES")) {
                while (rs.next()) {
                    tables.add("`" + rs.getString(1) + "`");
                }
            }
            if (!tables.isEmpty()) {
                st.execute("DROP TABLE " + String.join(", ", tables));
            }
            // Whole-line "--" comments are removed first; the text is then split where ";" is
            // followed by whitespace and a newline, so each statement must end its line with ";".
            // Blank pieces, such as the text after the final statement, are skipped.
            for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
                if (!sql.isBlank()) {
                    st.execute(sql);
                }
            }
        }
    }

    /** Inserts a row given as column, value, column, value ...; gives its id. */
    public static int insert(String table, Object... columnsAndValues) throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            data.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // Column and value pairs are read as in SyncTest.cols; the empty third argument is passed
        // through to DBManager.insertTableDataReturnID.
        return DBManager.insertTableDataReturnID(table, data, "");
    }
}
