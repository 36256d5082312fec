/*
 * AUTO_INCREMENT adds AUTOINCREMENT and is left out of inserts; a BY_MYSELF key is written from
 * the field.
 */
package app.base.kit.db.orm.enums;

/**
 * How a primary key gets its value: from the database, or from the object itself.
 */
public enum IdStrategy {
    AUTO_INCREMENT, BY_MYSELF
}
