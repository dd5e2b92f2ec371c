/* Stand-in for xUtils' WhereBuilder: a WHERE clause whose values are bound as parameters. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    /** columnName op ?, e.g. b("hxuuid", "=", id). A null value with "=" or "!=" tests IS (NOT) NULL. */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.sql.append(SqlNames.quote(columnName));
        if (value == null && ("=".equals(op) || "!=".equals(op) || "<>".equals(op))) {
            builder.sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            builder.sql.append(' ').append(op).append(" ?");
            builder.args.add(SqlNames.toArg(value));
        }
        return builder;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
