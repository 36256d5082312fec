/*
 * Persists one strategy per app key in the "strategy" table through the ORM annotations, storing
 * the raw content bytes and the policy number.
 */
package com.ju.lib.datareport;

import app.base.kit.db.orm.annotation.Column;
import app.base.kit.db.orm.annotation.Conflict;
import app.base.kit.db.orm.annotation.NotNull;
import app.base.kit.db.orm.annotation.PrimaryKey;
import app.base.kit.db.orm.annotation.Table;
import app.base.kit.db.orm.enums.IdStrategy;
import app.base.kit.db.orm.enums.ConflictStrategy;

@Table("strategy")
class StrategyBean {
    /**
     * The caller supplies the app key as the primary key. Saving with an existing key replaces the
     * old row, so each app keeps one stored strategy.
     */
    @Column("app_key")
    @Conflict(ConflictStrategy.REPLACE)
    @PrimaryKey(IdStrategy.BY_MYSELF)
    private String appKey;

    @Column("content")
    @NotNull
    private byte[] content;

    @Column("policy")
    @NotNull
    private long policy;

    public StrategyBean() {
    }

    public StrategyBean(String appKey, byte[] content, long policy) {
        this.appKey = appKey;
        this.content = content;
        this.policy = policy;
    }

    public byte[] getContent() {
        return content;
    }

    public long getPolicy() {
        return policy;
    }

    /**
     * Prints only the key and policy, leaving out the content bytes.
     */
    @Override
    public String toString() {
        return "StrategyBean: " + appKey + ", " + policy;
    }
}
