/*
 * Builds SQL text from table, column and condition strings, runs it on a new connection per call,
 * and hands rows back as strings or as ints parsed from them. Reads go through select, which binds
 * the trailing values to the ? marks in order and keys each row by column label, with text()
 * giving each value; column and rows wrap it, and the Get* methods pick the first or last value,
 * build maps, or fall back to "none", 0 or an empty collection. Writes go through execute, which
 * returns the first generated key or 0. Calls share no connection or other state, so each is a
 * separate statement.
 */
package peldavex.Managers;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import peldavex.Connector.JDBCConnector;

/**
 * Runs the managers' SQL. A condition is the raw tail of the statement (where ..., ORDER BY ...,
 * LIMIT ...); its ? marks take the values given after it, and values of insert and update maps
 * are bound as parameters. Reads give "none" (text), 0 (numbers) or an empty collection when no
 * row matches; writes give "success" or, for the current date/time updates and deletes,
 * "successful".
 */
public class DBManager {

    /**
     * A new JDBCConnector for each call; the connection lives only as long as the caller's
     * try-with-resources block.
     */
    private static Connection connect() throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return new JDBCConnector().getConnection();
    }

    // the column's value in the text forms the managers read: yyyy-MM-dd, HH:mm:ss, Timestamp.toString()
    private static String text(ResultSet rs, int col) throws SQLException {
        // Temporal columns are turned into text through their java.sql types so the forms are
        // fixed: DATE gives yyyy-MM-dd, TIME gives HH:mm:ss, and TIMESTAMP gives yyyy-MM-dd
        // HH:mm:ss followed by a fraction of at least one digit (".0"). GetDate and DateManager
        // cut fixed lengths from these forms.
        int type = rs.getMetaData().getColumnType(col);
        if (type == Types.TIMESTAMP || type == Types.TIMESTAMP_WITH_TIMEZONE) {
            java.sql.Timestamp t = rs.getTimestamp(col);
            // A SQL NULL stays null instead of becoming the text "null".
            return t == null ? null : t.toString();
        }
        if (type == Types.DATE) {
            java.sql.Date d = rs.getDate(col);
            return d == null ? null : d.toString();
        }
        if (type == Types.TIME) {
            java.sql.Time t = rs.getTime(col);
            return t == null ? null : t.toString();
        }
        // Every other type, numbers included, comes back as the driver's string form, and NULL
        // gives null.
        return rs.getString(col);
    }

    private static Object object(ResultSet rs, int col) throws SQLException {
        switch (rs.getMetaData().getColumnType(col)) {
            case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: case Types.BIT: case Types.BOOLEAN: case Types.BIGINT:
                int i = rs.getInt(col);
                // wasNull is checked after the read because getInt and getDouble return 0 for
                // NULL; without the check a NULL would come back as 0 rather than null.
                return rs.wasNull() ? null : i;
            case Types.DECIMAL: case Types.NUMERIC: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                double d = rs.getDouble(col);
                return rs.wasNull() ? null : d;
            default:
                return text(rs, col);
        }
    }

    /**
     * Reads an optional minus sign and the digits at the start, after any whitespace: "42", "
     * 42.50" and "-7abc" give 42, 42 and -7. A decimal is truncated, not rounded, so "3.9" gives
     * 3. Null, "none", "" and any text with no leading digits give 0.
     */
    private static int leadingInt(String value) {
        if (value == null) {
            return 0;
        }
        Matcher m = Pattern.compile("^\\s*(-?\\d+)").matcher(value);
        return m.find() ? (int) Long.parseLong(m.group(1)) : 0;
    }

    // the values of the one selected column, in SQL order
    private static ArrayList<String> column(String col, String table, String cond, Object... params) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // Each row holds only the one selected column, so its single map value is that column's
        // value; NULL values stay in the list as null.
        ArrayList<String> values = new ArrayList<>();
        for (HashMap<String, String> row : select("SELECT " + col + " FROM " + table + " " + cond, params)) {
            values.add(row.values().iterator().next());
        }
        return values;
    }

    private static ArrayList<HashMap<String, String>> rows(String table, String cond, Object... params) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return select("SELECT * FROM " + table + " " + cond, params);
    }

    // the rows of a query whose values are bound as parameters, keyed by column label
    static ArrayList<HashMap<String, String>> select(String sql, Object... values) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // The values bind to the ? marks in the order given, the first value to the first mark.
        // The connection, statement and result set are all closed before returning, so the list
        // holds plain strings. When nothing matches, the list is empty.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    HashMap<String, String> row = new HashMap<>();
                    // The label is the AS alias if the query gives one, else the column name. When
                    // two columns share a label, such as id from both sides of a join, the later
                    // one overwrites the earlier in the row map.
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        row.put(md.getColumnLabel(c), text(rs, c));
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * Runs an insert, update or delete. It returns the first generated key, which for an insert is
     * the new auto-increment id, or 0 when the statement generated none, as with UPDATE and
     * DELETE. The update count is dropped, so callers cannot tell whether any row changed.
     */
    private static int execute(String sql, Object... values) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                return keys.next() ? keys.getInt(1) : 0;
            }
        }
    }

    /**
     * Takes the first value in SQL order and gives "none" when no row matches. A NULL in that
     * first row comes back as null, not "none". No parameters are bound here, so cond must carry
     * no ? marks.
     */
    public static String GetString(String col, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> values = column(col, table, cond);
        return values.isEmpty() ? "none" : values.get(0);
    }

    /**
     * Takes the last row's value, so which row counts as last depends entirely on the ORDER BY in
     * cond.
     */
    public static String GetLastString(String col, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> values = column(col, table, cond);
        return values.isEmpty() ? "none" : values.get(values.size() - 1);
    }

    /**
     * Takes the last row, unlike GetFirstInt: values "5" and "9" give 9. No row, NULL and
     * non-numeric text all give 0, so a 0 result can't be told apart from a stored zero.
     */
    public static int GetInt(String col, String table, String cond, Object... params) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> values = column(col, table, cond, params);
        return values.isEmpty() ? 0 : leadingInt(values.get(values.size() - 1));
    }

    /**
     * Same as GetInt but takes the first row: values "5" and "9" give 5.
     */
    public static int GetFirstInt(String col, String table, String cond, Object... params) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> values = column(col, table, cond, params);
        return values.isEmpty() ? 0 : leadingInt(values.get(0));
    }

    /**
     * Keeps the first 10 characters, which is the yyyy-MM-dd part of DATE or TIMESTAMP text;
     * shorter text is kept whole. No row or a NULL value gives "".
     */
    public static String GetDate(String col, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String value = GetString(col, table, cond);
        return value == null || value.equals("none") ? "" : value.substring(0, Math.min(10, value.length()));
    }

    /**
     * Unlike GetString, no row or a NULL value gives "" rather than "none".
     */
    public static String GetTime(String col, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        String value = GetString(col, table, cond);
        return value == null || value.equals("none") ? "" : value;
    }

    /**
     * SQL SUBSTRING counts from 1, so the zero-based start is shifted: start 0 and limit 20 give
     * SUBSTRING(col, 1, 20), the first 20 characters. The whole expression becomes the column
     * label, and column() takes it as the single value.
     */
    public static String GetLimitedString(String col, String table, String cond, int start, int limit) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return GetString("SUBSTRING(" + col + ", " + (start + 1) + ", " + limit + ")", table, cond);
    }

    /**
     * Each value goes through leadingInt, so NULL or non-numeric entries become 0 in the list
     * instead of being dropped.
     */
    public static ArrayList<Integer> GetIntArrayList(String col, String table, String cond, Object... params) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<Integer> ids = new ArrayList<>();
        for (String value : column(col, table, cond, params)) {
            ids.add(leadingInt(value));
        }
        return ids;
    }

    public static ArrayList<Integer> GetIntArrayListDescending(String col, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        // the column's descending order, or where the condition orders already, its tie-break
        String order = Pattern.compile("(?i)order\\s+by").matcher(cond).find() ? ", " + col + " DESC " : " ORDER BY " + col + " DESC ";
        // The sort must come before any LIMIT, because SQL puts ORDER BY ahead of LIMIT. Cond
        // "WHERE a = 1 ORDER BY b LIMIT 5" becomes "WHERE a = 1 ORDER BY b , col DESC LIMIT 5".
        // Cond "WHERE a = 1" becomes "WHERE a = 1 ORDER BY col DESC ".
        Matcher limit = Pattern.compile("(?i)\\blimit\\b").matcher(cond);
        if (limit.find()) {
            cond = cond.substring(0, limit.start()) + order + cond.substring(limit.start());
        } else {
            cond = cond + order;
        }
        return GetIntArrayList(col, table, cond);
    }

    /**
     * Returns every value in SQL order, with nulls included.
     */
    public static ArrayList<String> GetStringArrayList(String col, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        return column(col, table, cond);
    }

    /**
     * The map keeps row order. For a repeated key, the entry keeps the first row's position but
     * the last row's value. keyCol and valCol must match the column names from SELECT *; a name
     * that matches no column reads as null.
     */
    public static HashMap<String, String> GetStringStringHashMap(String keyCol, String valCol, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, String> map = new LinkedHashMap<>();
        for (HashMap<String, String> row : rows(table, cond)) {
            map.put(row.get(keyCol), row.get(valCol));
        }
        return map;
    }

    /**
     * Values go through leadingInt, so NULL and non-numeric values become 0.
     */
    public static HashMap<String, Integer> GetStringIntHashMap(String keyCol, String valCol, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, Integer> map = new LinkedHashMap<>();
        for (HashMap<String, String> row : rows(table, cond)) {
            map.put(row.get(keyCol), leadingInt(row.get(valCol)));
        }
        return map;
    }

    /**
     * Keys go through leadingInt, so NULL or non-numeric keys become 0, and rows with the same key
     * collapse into one entry.
     */
    public static HashMap<Integer, String> GetIntStringHashMap(String keyCol, String valCol, String table, String cond, Object... params) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<Integer, String> map = new LinkedHashMap<>();
        for (HashMap<String, String> row : rows(table, cond, params)) {
            map.put(leadingInt(row.get(keyCol)), row.get(valCol));
        }
        return map;
    }

    /**
     * Returns the first matching row; an empty map means no row matched.
     */
    public static HashMap<String, String> GetTableData(String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<HashMap<String, String>> rows = rows(table, cond);
        return rows.isEmpty() ? new HashMap<>() : rows.get(0);
    }

    /**
     * Uses a plain Statement, so cond can bind no ? values. Number columns come back as Integer or
     * Double through object(). Only the first row is read, and no row gives an empty map.
     */
    public static HashMap<String, Object> GetTableObjectData(String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<String, Object> row = new HashMap<>();
        try (Connection con = connect(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + table + " " + cond)) {
            ResultSetMetaData md = rs.getMetaData();
            if (rs.next()) {
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    row.put(md.getColumnLabel(c), object(rs, c));
                }
            }
        }
        return row;
    }

    public static HashMap<Integer, HashMap<String, String>> GetAllCollumnsLimitNumberOfRows(int start, int limit, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        HashMap<Integer, HashMap<String, String>> result = new LinkedHashMap<>();
        // MariaDB's "LIMIT offset, count": start 20 and limit 10 give rows 21 to 30. cond must not
        // carry its own LIMIT. Rows are keyed by their "id" column, so a table without one puts
        // every row under key 0 and only the last row remains.
        for (HashMap<String, String> row : rows(table, cond + " LIMIT " + start + ", " + limit)) {
            result.put(leadingInt(row.get("id")), row);
        }
        return result;
    }

    /**
     * Columns and values are filled in the same loop over the map, so the nth value always binds
     * to the nth column, whatever order the HashMap iterates in. Two entries give "(a, b) VALUES
     * (?, ?)". extra is appended verbatim after the VALUES list. Returns the generated key, or 0.
     */
    public static int insertTableDataReturnID(String table, HashMap<String, Object> data, String extra) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        ArrayList<String> cols = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            cols.add(e.getKey());
            values.add(e.getValue());
        }
        String marks = String.join(", ", java.util.Collections.nCopies(cols.size(), "?"));
        return execute("INSERT INTO " + table + " (" + String.join(", ", cols) + ") VALUES (" + marks + ") " + extra, values.toArray());
    }

    /**
     * Returns "success" whenever no exception is thrown; a failure is thrown and never shows up as
     * a different string.
     */
    public static String insertTableData(String table, HashMap<String, Object> data, String extra) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        insertTableDataReturnID(table, data, extra);
        return "success";
    }

    /**
     * Argument order is (table, col, value, cond), while InsertIntData takes (col, value, table,
     * cond).
     */
    public static String InsertStringData(String table, String col, String value, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        execute("INSERT INTO " + table + " (" + col + ") VALUES (?) " + cond, value);
        return "success";
    }

    public static String InsertIntData(String col, int value, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        execute("INSERT INTO " + table + " (" + col + ") VALUES (?) " + cond, value);
        return "success";
    }

    /**
     * Argument order is (table, col, value, cond), while UpdateIntData takes (col, value, table,
     * cond).
     */
    public static String UpdateStringData(String table, String col, String value, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        execute("UPDATE " + table + " SET " + col + " = ? " + cond, value);
        return "success";
    }

    public static String UpdateIntData(String col, int value, String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        execute("UPDATE " + table + " SET " + col + " = ? " + cond, value);
        return "success";
    }

    /**
     * CURDATE(), CURTIME() and NOW() take the database server's clock, not the JVM's clock used by
     * values bound from Java.
     */
    public static String UpdateCurrentDate(String table, String col, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        execute("UPDATE " + table + " SET " + col + " = CURDATE() " + cond);
        return "successful";
    }

    public static String UpdateCurrentTime(String table, String col, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        execute("UPDATE " + table + " SET " + col + " = CURTIME() " + cond);
        return "successful";
    }

    public static String UpdateCurrentTimeStamp(String table, String col, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        execute("UPDATE " + table + " SET " + col + " = NOW() " + cond);
        return "successful";
    }

    /**
     * cond is appended as it is, so an empty cond gives "DELETE FROM table ", which removes every
     * row.
     */
    public static String DeleteObject(String table, String cond) throws ClassNotFoundException, SQLException, UnsupportedEncodingException {
        execute("DELETE FROM " + table + " " + cond);
        return "successful";
    }
}
