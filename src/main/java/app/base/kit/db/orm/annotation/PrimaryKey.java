/*
 * Marks a @Column field as the table's primary key; the first such field is what
 * delete(Collection) matches rows on.
 */
package app.base.kit.db.orm.annotation;

import app.base.kit.db.orm.enums.IdStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    IdStrategy value();
}
