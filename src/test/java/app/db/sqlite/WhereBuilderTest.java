/*
 * Checks that WhereBuilder joins conditions with AND in call order, turns IN values, including the
 * integer 2, into string arguments, and puts the same clause into its DELETE statement.
 */
package app.db.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WhereBuilderTest {

    @Test
    public void conditionsJoinInCallOrderWithTheirArgs() {
        // An and() before any condition adds nothing.
        WhereBuilder where = WhereBuilder.forClass(Object.class).and();
        assertEquals("", where.getWhereClause());
        assertNull(where.getWhereArgs());

        where.whereEquals("app_key", "k").and().whereIn("event_code", "a", 2, "c");
        assertEquals(" WHERE app_key=? AND event_code IN (?,?,?)", where.getWhereClause());
        assertArrayEquals(new String[]{"k", "a", "2", "c"}, where.getWhereArgs());

        SqlStatement delete = where.buildDelete();
        // The table name is the simple name of the class given to forClass.
        assertEquals("DELETE FROM Object WHERE app_key=? AND event_code IN (?,?,?)", delete.sql);
    }
}
