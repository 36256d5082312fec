/*
 * Its only value, REPLACE, adds ON CONFLICT REPLACE to a primary key column.
 */
package app.base.kit.db.orm.enums;

public enum ConflictStrategy {
    REPLACE
}
