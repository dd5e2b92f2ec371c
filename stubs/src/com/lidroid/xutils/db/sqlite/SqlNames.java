/* Part of the stand-in for xUtils' DbUtils: quoting of names and conversion of bound values. */
package com.lidroid.xutils.db.sqlite;

public final class SqlNames {
    private SqlNames() {
    }

    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** A value as the string SQLite binds; booleans are stored as 1 and 0. */
    public static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
