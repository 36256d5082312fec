package com.ju.lib.datareport;

import lib.common.core.db.orm.annotation.Column;
import lib.common.core.db.orm.annotation.Conflict;
import lib.common.core.db.orm.annotation.NotNull;
import lib.common.core.db.orm.annotation.PrimaryKey;
import lib.common.core.db.orm.annotation.Table;
import lib.common.core.db.orm.enums.AssignType;
import lib.common.core.db.orm.enums.ConflictStrategy;

@Table("strategy")
class StrategyBean {
    @Column("app_key")
    @Conflict(ConflictStrategy.REPLACE)
    @PrimaryKey(AssignType.BY_MYSELF)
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

    @Override
    public String toString() {
        return "StrategyBean: " + appKey + ", " + policy;
    }
}
